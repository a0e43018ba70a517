/*
 * Starts the WindVane web screen through startPage with a URL that asks for no title bar and no
 * swipe-back. It builds the screen from the captured Intent and checks four things: the bar is
 * hidden, the web view loaded exactly that URL, back does not close the screen, and a
 * showNavigationBar bridge call shows the bar. find walks the view tree to reach the WVWebView.
 */
package com.milavan.sdk.cycommon.util;

import android.app.Application;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.WVWebView;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.cycommon.CYWVBridge;
import com.milavan.tmsx.middleware.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WindVane web screen (J40): the page from its URL, its title bar as the URL asks, and the
 * page showing the bar again through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class WVWebviewActivityTest {

    @Test
    public void pageLoadsWithoutTitleBarUntilThePageAsksForIt() {
        AppTestSupport.startApp();
        AppTestSupport.startHybrid();
        Application app = RuntimeEnvironment.getApplication();
        String url = "https://h5.example/driver/guide?showH5Title=false&canSwipeBack=false";
        WVWebviewActivity.startPage(app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        WVWebviewActivity screen = Robolectric.buildActivity(WVWebviewActivity.class, intent).setup().get();

        assertFalse(screen.getSupportActionBar().isShowing());
        WVWebView webView = find(screen.getWindow().getDecorView(), WVWebView.class);
        // The whole URL, flags included, is loaded exactly as it was passed to startPage.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        screen.onBackPressed();
        assertFalse("canSwipeBack=false keeps the page on back", screen.isFinishing());

        // The bridge call is made directly on the found web view, and the bar is checked right
        // after it without idling, so the change must take effect synchronously.
        WVJsBridge.getInstance().callMethod(webView, CYWVBridge.PLUGIN_NAME, "showNavigationBar", "{\"params\":{\"isShow\":true}}", "cb1");
        assertTrue(screen.getSupportActionBar().isShowing());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // This is a depth-first search. It returns the view itself if it matches, otherwise the
        // first match among the children in index order, and null when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
