/*
 * Static front end for opening web pages in the Nebula H5 container, built on NebulaUtil. init
 * must run first with the Application: initNebula logs an error and returns when none is stored.
 * getH5Service and startPage call initNebula lazily while NebulaUtil holds no service. initNebula
 * sets up NebulaUtil, registers three plugins, installs a user-agent provider and registers
 * advices on two activity lifecycle methods. showTitleBar reads a flag from a URL and installs a
 * matching CourierH5View provider.
 */
package com.milavan.sdk.cycommon.util;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.middleware.common.utils.PackageUtils;
import com.milavan.pickview.city.StringUtil;
import com.milavan.sdk.cycommon.webview.CourierH5View;
import com.milavan.sdk.cycommon.webview.plugin.AuthPlugin;
import com.milavan.sdk.cycommon.webview.plugin.H5EventPlugin;
import com.milavan.sdk.cycommon.webview.plugin.H5JsApiPlugin;

import java.net.URLDecoder;

/**
 * Function： H5 util class
 */
public class H5Util {
    /**
     * Set by init; read by initNebula and later by the user-agent callback each time it builds a
     * UA string.
     */
    private static Application mApplication;

    public static void init(Application application){
        H5Util.mApplication = application;
    }
    /**
     *
     * @Function: showTitleBar
     * @Comments: show title bar or not(close)
     */
    public static void showTitleBar (String url){
        // Stays "YES" when the URL is blank, lacks the text "showTitleBar", or the parameter has
        // no value after "=".
        String showTitleBar = "YES";
        if (StringUtil.isNotBlank(url) && url.contains("showTitleBar")){
            // The whole URL is decoded before splitting on "&". A segment matches only when the
            // text before its first "=" equals "showTitleBar" exactly. Example:
            // "a.html?x=1&showTitleBar=NO" splits into "a.html?x=1" and "showTitleBar=NO", giving
            // "NO".
            String urlDecode = URLDecoder.decode(url);
            String[] splits = urlDecode.split("&");
            for (String str : splits){
                String[] params = str.split("=");
                if (params.length > 1 && params[0].equals("showTitleBar")){
                    showTitleBar = params[1];
                    break;
                }
            }
        }
        // Calls getH5Service, which may run initNebula first, then sets a new CourierH5View under
        // the H5ViewProvider key of the service's provider manager.
        getH5Service().getProviderManager().setProvider(H5ViewProvider.class.getName(), new CourierH5View(showTitleBar));
    }

    /**
     * @Function: startPage
     * @Comments:启动H5容器
     */
    public static void startPage(String url){
        if (NebulaUtil.getH5Service() == null){
            initNebula();
        }
        Bundle params = new Bundle();
        // Only the "url" entry is passed to the container; startPage gets null as its first
        // argument.
        params.putString("url", url);
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        getH5Service().startPage(null, bundle);

    }

    /**
     * Returns null if init was never called, because initNebula then returns without creating a
     * service.
     */
    public static H5Service getH5Service() {
        if (NebulaUtil.getH5Service() == null){
            initNebula();
        }
        return NebulaUtil.getH5Service();
    }

    /**
     * synchronized serializes concurrent first calls, but there is no check inside for an existing
     * service, so each call repeats the full setup. Callers guard it with the
     * NebulaUtil.getH5Service() null check.
     */
    public static synchronized void initNebula() {
        if (mApplication == null) {
            Log.e("H5Util", "nebula init error!");
            return ;
        }

        // NebulaUtil.initNebula must come first: it sets the service that registerPlugin uses for
        // the three registrations below.
        NebulaUtil.initNebula(mApplication);
        NebulaUtil.registerPlugin(new H5EventPlugin());
        NebulaUtil.registerPlugin(new H5JsApiPlugin());
        NebulaUtil.registerPlugin(new AuthPlugin());
        // The service is looked up again directly; the UA provider is installed only when that
        // lookup finds one.
        H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        if (h5Service != null) {
            h5Service.getProviderManager().setProvider(H5UaProvider.class.getName(), new H5UaProvider() {
                @Override
                public String getUa(String userAgent) {
                    // Appends to the incoming UA, e.g. "Mozilla/5.0 ..." becomes "Mozilla/5.0 ...
                    // TMSX Android com.example.app 2.3.1" for that package and app version.
                    return userAgent + " TMSX Android " + mApplication.getPackageName() + " " + PackageUtils.getAppVersionInfo().appVersion;
                }
            });
        }

        FrameworkPointCutManager.getInstance().registerPointCutAdvice("void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onResume()", new Advice() {
            @Override
            public void onCallBefore(String methodSignature, Object target, Object[] params) {

            }

            @Override
            public Pair<Boolean, Object> onCallAround(String methodSignature, Object target, Object[] params) {
                return null;
            }

            @Override
            public void onCallAfter(String methodSignature, Object target, Object[] params) {

            }

            @Override
            public void onExecutionBefore(String methodSignature, Object target, Object[] params) {

            }

            @Override
            public Pair<Boolean, Object> onExecutionAround(String methodSignature, Object target, Object[] params) {
                return null;
            }

            @Override
            public void onExecutionAfter(String methodSignature, Object target, Object[] params) {

            }
        });

        FrameworkPointCutManager.getInstance().registerPointCutAdvice("void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onDestroy()", new Advice() {
            @Override
            public void onCallBefore(String methodSignature, Object target, Object[] params) {

            }

            @Override
            public Pair<Boolean, Object> onCallAround(String methodSignature, Object target, Object[] params) {
                return null;
            }

            @Override
            public void onCallAfter(String methodSignature, Object target, Object[] params) {

            }

            @Override
            public void onExecutionBefore(String methodSignature, Object target, Object[] params) {

            }

            @Override
            public Pair<Boolean, Object> onExecutionAround(String methodSignature, Object target, Object[] params) {
                return null;
            }

            @Override
            public void onExecutionAfter(String methodSignature, Object target, Object[] params) {

            }
        });
    }


}
