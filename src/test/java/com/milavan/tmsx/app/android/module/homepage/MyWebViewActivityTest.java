/*
 * Opens the web-view screen through a view intent for the FAQ deep link and checks which bundled
 * asset it loads. It then calls the JavaScript bridge method that the page's links name, and asks
 * the web view client to handle an outside link. Every check reads Robolectric's shadow of the
 * same WebView, so the last loaded URL can be compared before and after the override.
 */
package com.milavan.tmsx.app.android.module.homepage;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.module.homepage.activity.MyWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The FAQ page (tmscy://page/commonQuestion): the bundled page and the bridge its links call.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest {

    @Test
    public void showsTheBundledQuestionsPageWhoseLinksReachTheBridge() throws Exception {
        MyWebViewActivity activity = Robolectric.buildActivity(MyWebViewActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tmscy://page/commonQuestion"))).setup().get();
        WebView web = activity.findViewById(R.id.my_webview);
        assertEquals("file:///android_asset/common_question.html", shadowOf(web).getLastLoadedUrl());

        InputStream page = RuntimeEnvironment.getApplication().getAssets().open("common_question.html");
        // The \A delimiter matches only at the start of input, so next() returns the whole asset
        // as a single token.
        String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("window.SettingInterface.gotoScanForType()"));
        Object bridge = shadowOf(web).getJavascriptInterface("SettingInterface");
        // The shadow hands the bridge back as a plain Object, so reflection is used to invoke the
        // method the page's HTML names; this proves the registered object really has that method.
        bridge.getClass().getMethod("gotoScanForType").invoke(bridge);
        assertEquals("000111", ShadowToast.getTextOfLatestToast());

        // A link to an outside site opens in the browser, not in this page with the bridge.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/help");
        // The last loaded URL is still the asset, so the web view did not load the outside link
        // itself; the started activity carries it instead.
        assertEquals("file:///android_asset/common_question.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(Uri.parse("https://example.com/help"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
