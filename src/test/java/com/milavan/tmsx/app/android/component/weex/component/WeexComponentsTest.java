/*
 * Builds the app's own tags the way the engines would for a page and then drives them as a user
 * would. WeexPage.component makes a Weex 1 component on the page's instance, whose events are read
 * back from the instance's fired-event list. MUSEngine.createPlatformView makes a Weex 2 view,
 * which keeps its own list. Views are given a size with layOut before touches or drawing, because
 * a view that was never measured has zero width and height.
 */
package com.milavan.tmsx.app.android.component.weex.component;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.milavan.tmsx.app.android.component.getphoto.GetPhoto;
import com.milavan.tmsx.app.android.component.weex.WeexPage;
import com.milavan.tmsx.app.android.component.weexv2.components.SlideViewWeex2Cpt;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.unicorn.plugin.platform.WeexPlatformView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own page tags (Weex 1 components and Weex 2 platform views), made as the engines make
 * them for a page.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexComponentsTest {

    /**
     * Each test gets a new page, so the fired-event lists start empty and get(0) is the first
     * event this test caused.
     */
    private WeexPage page;

    @Before
    public void setUp() {
        page = new WeexPage();
    }

    /**
     * Arguments alternate key and value: attrs("text", "A", "enable", true) gives two entries. An
     * odd count throws on the missing last value, and a key that is not a String throws
     * ClassCastException.
     */
    private static Map<String, Object> attrs(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Puts the view on a 600 x 100 screen area. */
    private static void layOut(View view) {
        FrameLayout parent = new FrameLayout(view.getContext());
        parent.addView(view);
        // EXACTLY specs force 600 by 100 whatever size the view asks for, so the touch coordinates
        // used below fall inside it.
        parent.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 600, 100);
    }

    /** Drags the slider's thumb from its start to past its end. */
    private static void slide(View slider) {
        layOut(slider);
        long t = SystemClock.uptimeMillis();
        // Down just inside the left padding, where the thumb starts. All three events share t as
        // their down time, as one gesture needs.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getPaddingLeft() + 2, 50, 0));
        // Move and up at x 2000, far past the 600-pixel width, so the thumb is dragged beyond its
        // end.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 2000, 50, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 2000, 50, 0));
    }

    @Test
    public void completedSlideIsReportedToThePage() throws Exception {
        WXComponent slider = page.component("SliderBar", attrs("text", "Slide to load", "enable", true));
        slide(slider.getHostView());
        assertEquals("onSuccess", page.instance.getFiredEvents().get(0).get("type"));

        // The Weex 2 tag is named in lower case and gets view id 1. It reports a completed slide
        // as finished, while the Weex 1 tag reports onSuccess.
        WeexPlatformView slider2 = MUSEngine.createPlatformView("sliderbar", page.activity, 1);
        slider2.updateAttrs(attrs("text", "Slide to unload"));
        slide(slider2.getView());
        assertEquals("finished", slider2.getFiredEvents().get(0).get("type"));
        assertTrue(slider2 instanceof SlideViewWeex2Cpt);
    }

    @Test
    public void photoTakenInThePickerIsWatermarkedAndReported() throws Exception {
        // Grants the camera permission before the picker needs it, so the capture intent is
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WXPhotoPicker picker = (WXPhotoPicker) page.component("PhotoPicker", attrs("source", "photo",
                "editImageType", 1, "transportCode", "T-1", "licensePlate", "ZJ-A1", "time", "08:00", "address", "Depot"));

        picker.doGetPhoto(); // the grid's add cell
        ShadowActivity.IntentForResult camera = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes its picture where it was asked to
        String shot = ReflectionHelpers.getStaticField(GetPhoto.class, "mLastCaptureFilePath");
        try (OutputStream out = new FileOutputStream(shot)) {
            // A real 200 by 100 JPEG is written so that the watermark step has an image it can
            // decode.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The returned photo is handled after the result arrives; idle lets that work finish
        // before the event is read.
        WeexPage.idle();

        Map<String, Object> event = page.instance.getFiredEvents().get(0);
        assertEquals("onChange", event.get("type"));
        List<?> photos = (List<?>) ((Map<?, ?>) event.get("data")).get("photos");
        assertEquals(1, photos.size());
        // The page is given the watermarked copy, named with an _wm.jpg ending, and that file
        // exists on disk.
        assertTrue(((String) photos.get(0)).endsWith("_wm.jpg"));
        assertTrue(new File((String) photos.get(0)).exists());
    }

    @Test
    public void signatureIsSavedAsAnImage() throws Exception {
        WXComponent pad = page.component("SignatureView", null);
        // The pad is laid out first so that it has a size to draw into the saved image.
        layOut(pad.getHostView());

        // The last argument is the callback id, and the saved file's path is answered under that
        // same id.
        pad.invoke("save", JSONArray.parseArray("[true, 80, \"cb-sign\"]"));

        String path = WeexPage.answer(page.instance.getJSCallback("cb-sign")).getJSONObject("data").getString("path");
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void inputSelectsTextForThePage() throws Exception {
        WXComponent input = page.component("input", null);
        EditText text = (EditText) input.getHostView();
        text.setText("WB-123456");

        // Selects from 3 to 6 in the nine-character text. selectAll then moves the end to 9, the
        // text's length.
        input.invoke("setSelection", JSONArray.parseArray("[3, 6]"));
        assertEquals(3, text.getSelectionStart());
        assertEquals(6, text.getSelectionEnd());
        input.invoke("selectAll", null);
        assertEquals(9, text.getSelectionEnd());
    }
}
