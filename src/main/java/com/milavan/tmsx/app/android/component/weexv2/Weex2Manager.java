/*
 * Registers the app's native platform views with the Weex v2 engine under the tag names that pages
 * use for them.
 */
package com.milavan.tmsx.app.android.component.weexv2;

import com.milavan.tmsx.app.android.component.weex.component.WXV2ScanInput;
import com.milavan.tmsx.app.android.component.weex.component.WXV2ScannerView;
import com.milavan.tmsx.app.android.component.weex.component.map.WXV2MapView;
import com.milavan.tmsx.app.android.component.weexv2.components.ImageViewWeex2Cpt;
import com.milavan.tmsx.app.android.component.weexv2.components.SlideViewWeex2Cpt;
import com.taobao.android.weex_framework.MUSEngine;

public class Weex2Manager {
    /**
     * Keeps no state; each call binds one tag name, such as "map", to the component class
     * MUSEngine registers for it.
     */
    public static void registerComponents(){

        //图片轮播
        MUSEngine.registerPlatformView("sliderbar", SlideViewWeex2Cpt.class);
        //长图
        MUSEngine.registerPlatformView("richimage", ImageViewWeex2Cpt.class);
        //地图
        MUSEngine.registerPlatformView("map", WXV2MapView.class);
        //扫一扫
        MUSEngine.registerPlatformView("cyscanner", WXV2ScannerView.class);
        //扫码输入
        MUSEngine.registerPlatformView("scannerinput", WXV2ScanInput.class);


    }
}
