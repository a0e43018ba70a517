/*
 * Runs start-up once through AppStart.run and then checks the registries it fills: Weex 1 modules
 * and components in WXSDKEngine, Weex 2 platform views in MUSEngine, the WindVane embed view and
 * the BtManager context. It ends by calling the He API weexProjectInfo.getWeexVersion through
 * HeManager and reads the version from the JSON handed to the context's success or failure method.
 */
package com.milavan.tmsx.app.android.component.init;

import android.taobao.windvane.embed.WVEVManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.app.android.component.AppStart;
import com.milavan.android.zpb.CApplication;
import com.milavan.easybt.BtManager;
import com.milavan.tmsx.app.android.component.weex.component.WXInput;
import com.milavan.tmsx.app.android.component.weex.component.map.WXV2MapView;
import com.milavan.tmsx.app.android.component.weex.module.WXNavigator;
import com.milavan.tmsx.app.android.component.windvane.scan.CNScanEmbedView;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.he.HybridContext;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.weex.WXSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

/**
 * The app's start-up (the splash screen's init hook that CApplication sets) sets up this part's
 * SDKs and registers its Weex 1 modules and components, Weex 2 views, He APIs and WindVane embed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpRegistrationTest {

    @Test
    public void startUpRegistersEveryBridgeOfThePart() throws Exception {
        AppStart.run();

        assertSame(WXNavigator.class, WXSDKEngine.getModuleClass("WXNavigator"));
        assertSame(WXInput.class, WXSDKEngine.getComponentClass("input"));
        // the registrations share one try: the last one (BindingX) ran, so none failed
        assertNotEquals(null, WXSDKEngine.getModuleClass("bindingx"));
        assertSame(WXV2MapView.class, MUSEngine.getPlatformView("map"));
        // Exactly five Weex 2 views are expected, so registering a new one changes this count.
        assertEquals(5, MUSEngine.getRegisteredPlatformViews().size());
        assertSame(CNScanEmbedView.class, WVEVManager.getEmbedViewClass(CNScanEmbedView.SCAN_VIEW_TYPE));
        assertSame(RuntimeEnvironment.getApplication(), BtManager.getInstance().getContext());

        final List<JSONObject> answers = new ArrayList<>();
        // The anonymous HybridContext records the answer whether it arrives as a success or a
        // failure, so a wrong answer fails on its content. If no answer comes at all,
        // answers.get(0) throws.
        HeManager.getInstance().process(new HybridContext(CApplication.getInstance(), null, "weexProjectInfo",
                "getWeexVersion", "{\"projectName\":\"milavan-tmsx/tmsx-app-weex\"}", null) {
            @Override public void onSuccess(String m) { answers.add(JSON.parseObject(m)); }
            @Override public void onFailure(String m) { answers.add(JSON.parseObject(m)); }
            // The keep-alive variants forward to the one-shot methods, so all four paths are
            // recorded.
            @Override public void onSuccessKeepAlive(String m) { onSuccess(m); }
            @Override public void onFailureKeepAlive(String m) { onFailure(m); }
            @Override public String containerType() { return "test"; }
        });
        // For the project named in the request, the bundle version is expected to be 3.8.0.
        assertEquals("3.8.0", answers.get(0).getJSONObject("data").getString("version"));
    }
}
