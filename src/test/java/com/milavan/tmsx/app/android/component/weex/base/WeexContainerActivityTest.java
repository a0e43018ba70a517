/*
 * Drives the Weex 1 container screen under Robolectric through WeexPage, which builds the activity
 * and its instance for a bundle URL. One test checks that a failed render leaves a tip that
 * retries the page, and that the page name comes from the bundle's path. The other writes a bundle
 * file under the app's downloads folder and checks that the instance loads that file in place of
 * the network URL.
 */
package com.milavan.tmsx.app.android.component.weex.base;

import android.os.Environment;
import android.view.View;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.component.weex.WeexPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;

/**
 * The Weex 1 page screen: it renders the page's bundle (from the device when a copy is kept) and
 * offers a retry when the render fails.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexContainerActivityTest {

    /**
     * A kept bundle sits under this folder at the same path the URL has after its host, as
     * app/page/1.2.3/index.js shows.
     */
    private static File downloads() {
        return RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    @Test
    public void failedRenderShowsATipThatReloadsThePage() {
        // this engine has no JS runtime, so every render fails
        WeexPage page = new WeexPage("http://127.0.0.1:9/x/biz/order/list.vue.js");
        View tips = page.activity.findViewById(R.id.tv_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("page_order_list", page.activity.getPageName());

        // The tap hides the tip while the page renders again; after WeexPage.idle the retried
        // render has failed and shown the tip once more.
        tips.performClick();
        assertEquals(View.GONE, tips.getVisibility());
        WeexPage.idle();
        assertEquals(View.VISIBLE, tips.getVisibility());
    }

    @Test
    public void bundleKeptOnTheDeviceIsRenderedInsteadOfTheNetworkOne() throws Exception {
        File local = new File(downloads(), "app/page/1.2.3/index.js");
        local.getParentFile().mkdirs();
        new FileWriter(local).append("// bundle").close();

        WeexPage page = new WeexPage("http://127.0.0.1:9/app/page/1.2.3/index.js?id=1");

        // The query string moves over to the file URL, so ?id=1 still reaches the locally kept
        // bundle.
        assertEquals("file://" + local.getAbsolutePath() + "?id=1", page.instance.getBundleUrl());
    }
}
