/*
 * Checks pop-up layers requested by operation id and config map through CNPoplayerHelper. Each
 * test shows a config, idles the main looper so that posted work runs, and then finds the layer
 * among the direct children of the page's content view. The image-list tests tap through the
 * images or start with an empty first URL. The web test drives the WVPopLayer bridge with
 * WVJsBridge.callMethod, as the layer's page would, and checks visibility, the version answer and
 * removal.
 */
package com.milavan.wireless.sdk.poplayer;

import android.app.Activity;
import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.sdk.poplayer.imagelistview.CNPoplayerImageListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Pop-up layers the operation config asks for, shown over the page in front, and the WVPopLayer
 * bridge of a web layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNPoplayerTest {

    private Activity page;

    @Before
    public void setUp() {
        // A pop-layer host set up for this test's application, as Initer sets one up at start-up
        // (the process-wide instance may still belong to an earlier test's application).
        CNPoplayer.getInstance();
        new CNPoplayer().init(RuntimeEnvironment.getApplication());
        // Created and resumed after the host is set up, so it is the page in front when a layer is
        // requested.
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Looks only at direct children of the content view and returns the first one of the given
     * type, or null if there is none. A layer is expected to be added straight into
     * android.R.id.content.
     */
    private <T extends View> T layerOf(Class<T> type) {
        ViewGroup content = page.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void operationImageListPopsOverThePageAndLeavesAfterTheLastImage() {
        Map<String, String> config = new HashMap<>();
        config.put("type", "imagelist");
        config.put("showCloseBtn", "true");
        // Every config value is a string. params is JSON text holding two image URLs.
        config.put("params", "{\"imageUrlList\":[\"file:///data/a.png\",\"file:///data/b.png\"],\"isFullScreen\":false}");

        CNPoplayerHelper.showNormalPoplayerWithConfig("act_daijidian", config);
        // Showing goes through work posted to the main looper, so the layer exists only after
        // idling.
        ShadowLooper.idleMainLooper();
        CNPoplayerImageListView layer = layerOf(CNPoplayerImageListView.class);
        View image = layer.findViewById(com.milavan.sdk.multi.operate.R.id.center_image_iv);
        View close = layer.findViewById(com.milavan.sdk.multi.operate.R.id.center_close_tv);
        assertEquals(View.VISIBLE, close.getVisibility());
        image.performClick();
        // The first tap moves to the second image, so the layer must still be there. The tap on
        // the last image must remove it.
        boolean shownAfterFirstTap = layerOf(CNPoplayerImageListView.class) != null;
        image.performClick();

        assertTrue(shownAfterFirstTap);
        assertNull(layerOf(CNPoplayerImageListView.class));
    }

    @Test
    public void imageListWhoseFirstImageIsEmptyEndsAtOnceAndMarksTheOperationUsed() {
        Map<String, String> config = new HashMap<>();
        config.put("type", "imagelist");
        config.put("params", "{\"imageUrlList\":[\"\",\"file:///data/b.png\"]}");

        CNPoplayerHelper.showNormalPoplayerWithConfig("act_empty_first", config);
        ShadowLooper.idleMainLooper();

        // The operation counts as used through the boolean "active_" + operation id in the
        // "operation_config" preferences, even though no layer stays on the page.
        assertTrue(page.getSharedPreferences("operation_config", 0).getBoolean("active_act_empty_first", false));
        assertNull(layerOf(CNPoplayerImageListView.class));
    }

    @Test
    public void webLayerShowsWhenItsPageSaysSoAndClosesFromThePage() {
        Map<String, String> config = new HashMap<>();
        config.put("type", "webview");
        config.put("params", "{\"url\":\"about:blank\"}");

        CNPoplayerHelper.showNormalPoplayerWithConfig("promo", config);
        ShadowLooper.idleMainLooper();
        CNPoplayerWebView layer = layerOf(CNPoplayerWebView.class);
        IWVWebView web = layer.getWebView();
        // A web layer is expected to be added INVISIBLE and shown only when its page calls
        // display.
        int hiddenUntilDisplay = layer.getVisibility();
        WVJsBridge.getInstance().callMethod(web, "WVPopLayer", "display", "{}", "d1");
        // callMethod returns the context the bridge answers through. Its first answer carries the
        // version.
        WVCallBackContext version = WVJsBridge.getInstance().callMethod(web, "WVPopLayer", "getPopLayerVersion", "{}", "v1");
        boolean visible = layer.getVisibility() == View.VISIBLE;
        WVJsBridge.getInstance().callMethod(web, "WVPopLayer", "close", "{}", "c1");
        // Closing is finished by posted work, so the looper is idled before checking that the
        // layer has left the content view.
        ShadowLooper.idleMainLooper();

        assertEquals(View.INVISIBLE, hiddenUntilDisplay);
        assertTrue(visible);
        // The version value itself starts with a quote character, so it is expected to be quoted
        // text beginning "PopLayer/".
        assertTrue(JSON.parseObject(version.getAnswers().get(0).data).getString("version").startsWith("\"PopLayer/"));
        assertNull(layerOf(CNPoplayerWebView.class));
    }
}
