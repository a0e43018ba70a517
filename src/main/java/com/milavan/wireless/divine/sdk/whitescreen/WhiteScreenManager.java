/*
 * Singleton that tracks watched pages and checks them for a blank screen. Pages enter the watched
 * set through addPage and leave through removePage or hitPageCreate. check runs only for members:
 * when a Fragment turns invisible through the listener this class hands out, or when report is
 * called for an Activity. A view that draws in one colour is described using the host's
 * UploadListener (name, type, extra fields) and handed back to it to upload. The set is guarded by
 * the instance lock; drawing runs outside it.
 */
package com.milavan.wireless.divine.sdk.whitescreen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;

import com.milavan.wireless.divine.sdk.whitescreen.listeners.OnFragmentVisibeChangeListener;
import com.milavan.wireless.divine.sdk.whitescreen.listeners.UploadListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * White-screen watch: when a page (Activity or Fragment) leaves, its view is checked; a view of
 * one single colour is reported through the host's UploadListener.
 */
public class WhiteScreenManager {

    private static final WhiteScreenManager INSTANCE = new WhiteScreenManager();

    /**
     * Membership uses the pages' own equals and hashCode.
     */
    private final Set<Object> pages = new HashSet<>();
    /**
     * Class names are matched exactly against getClass().getName(), so subclasses are not covered.
     */
    private final Set<String> blackList = new HashSet<>();
    private UploadListener uploadListener;

    public static WhiteScreenManager getInstance() {
        return INSTANCE;
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /** Pages (class names) never watched. */
    public void addBlackPage(String className) {
        blackList.add(className);
    }

    public boolean isBlackPage(Object page) {
        return page != null && blackList.contains(page.getClass().getName());
    }

    /**
     * Without an UploadListener, this and countFragment both return false.
     */
    public boolean ignorePage(Object page) {
        return uploadListener != null && uploadListener.ignorePage(page);
    }

    /** Whether Fragments are the pages of an Activity (else the Activity itself is). */
    public boolean countFragment(Object page) {
        return uploadListener != null && uploadListener.countFragment(page);
    }

    /**
     * Creating a page clears any earlier membership, so a page is only checked after addPage marks
     * it again.
     */
    public synchronized void hitPageCreate(Object page) {
        pages.remove(page);
    }

    public synchronized void addPage(Object page) {
        pages.add(page);
    }

    public synchronized void removePage(Object page) {
        pages.remove(page);
    }

    public OnFragmentVisibeChangeListener getOnFragmentVisibeChangeListener() {
        // A new listener is built on each call; all of them share this singleton's state.
        return new OnFragmentVisibeChangeListener() {
            @Override
            public void onFragmentVisibilityChanged(Fragment fragment, boolean isVisible) {
                // Only the switch to invisible triggers a check; a null fragment view is ignored
                // by check.
                if (!isVisible) {
                    check(fragment, fragment.getView());
                }
            }
        };
    }

    public void report(Activity activity) {
        // The activity itself must be non-null; an Activity with no window is skipped.
        if (activity.getWindow() != null) {
            check(activity, activity.getWindow().getDecorView());
        }
    }

    private void check(Object page, View view) {
        // Only the membership test holds the lock, so drawing and upload do not block addPage or
        // removePage.
        synchronized (this) {
            if (!pages.contains(page)) {
                return;
            }
        }
        // A zero-size view would give an infinite scale in isSingleColour, so it is skipped before
        // drawing.
        if (uploadListener == null || view == null || view.getWidth() == 0 || view.getHeight() == 0 || !isSingleColour(view)) {
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("pageName", uploadListener.getPageName(page));
        // The page type is sent in its string form.
        data.put("pageType", String.valueOf(uploadListener.getPageType(page)));
        Map<String, String> extra = uploadListener.extraParam(page);
        if (extra != null) {
            data.putAll(extra);
        }
        uploadListener.upload(data);
    }

    /** The view drawn small (1/8) has a single colour. */
    static boolean isSingleColour(View view) {
        // Example: a 1080x1920 view gives a 135x240 bitmap; max(1, ...) keeps views under 8 pixels
        // at least one pixel wide.
        int w = Math.max(1, view.getWidth() / 8);
        int h = Math.max(1, view.getHeight() / 8);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scales the canvas so the whole view fits into the small bitmap.
        canvas.scale(w / (float) view.getWidth(), h / (float) view.getHeight());
        view.draw(canvas);
        // The top-left pixel is the reference; the first pixel that differs ends the scan.
        int first = bitmap.getPixel(0, 0);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (bitmap.getPixel(x, y) != first) {
                    // The bitmap is recycled on both exits so its pixels are freed at once.
                    bitmap.recycle();
                    return false;
                }
            }
        }
        bitmap.recycle();
        return true;
    }
}
