/*
 * Holds the one H5Service and the application context used to run web pages in the Nebula H5
 * container. initNebula stores the context, looks up the service, installs a base app provider and
 * registers an advice on dispatchKeyEvent that logs each hook. startPage and createPageAsync call
 * initNebula when no context is stored yet. showTitleBar and registerPlugin use the stored service
 * directly, so initNebula must have run before them. H5Util reads getH5Service to decide whether
 * to initialize.
 */
package com.milavan.sdk.cycommon.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.baseprovider.H5BaseAppProvider;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.sdk.cycommon.webview.CourierH5View;

import java.net.URLDecoder;
import java.util.Map;

/**
 * nebula utils for h5 container.
 */
public class NebulaUtil {

    /**
     * Null until initNebula runs; stays null if the service lookup finds nothing.
     */
    private static H5Service h5Service;

    /**
     * Doubles as the init flag for startPage and createPageAsync: they test this field, not
     * h5Service.
     */
    private static Context mContext;

    /**
     * Same URL parsing as H5Util.showTitleBar, but with no lazy initialization: getH5Service is
     * used as is.
     */
    public static void showTitleBar(String url) {
        String showTitleBar = "YES";
        if (!TextUtils.isEmpty(url) && url.contains("showTitleBar")) {
            String urlDecode = URLDecoder.decode(url);
            String[] splits = urlDecode.split("&");
            for (String str : splits) {
                String[] params = str.split("=");
                if (params.length > 1 && params[0].equals("showTitleBar")) {
                    showTitleBar = params[1];
                    break;
                }
            }
        }
        getH5Service().getProviderManager().setProvider(H5ViewProvider.class.getName(), new CourierH5View(showTitleBar));
    }

    public static void startPage(Context context, String url) {
        if (mContext == null) {
            initNebula(context);
        }

        //初始化 H5Bundle && 启动 H5Container
        Bundle params = new Bundle();
        params.putString("url", url);
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        getH5Service().startPage(null, bundle);
    }

    /**
     * @param activity the parent activity
     * @param url page url
     */
    public static void createPageAsync(final Activity activity, final String url, Map<String, Object> options, final H5PageReadyListener callback) {
        if (mContext == null) {
            // Initializes from the activity's Application when nothing is stored yet.
            initNebula(activity.getApplication());
        }

        //初始化 H5Bundle && 创建 H5Page
        Bundle params = new Bundle();
        params.putString("url", url);
        // Options are serialized with fastjson into one JSON string under "options", e.g. {"a":1}
        // becomes "{\"a\":1}"; the key is omitted when options is null.
        if (options != null) {
            params.putString("options", JSON.toJSONString(options));
        }
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        // The wrapper hands the service a non-null listener even when callback is null and
        // forwards the page only when a callback exists.
        getH5Service().createPageAsync(activity, bundle, new H5PageReadyListener() {
            @Override
            public void getH5Page(H5Page h5page) {
                if (callback != null) {
                    callback.getH5Page(h5page);
                }
            }
        });
    }


    /**
     * Registered on every initNebula call. Each hook only logs its own name at error level; the
     * around hooks return null.
     */
    private static void registerPointCutAdvice() {
        FrameworkPointCutManager.getInstance().registerPointCutAdvice(
                "boolean com.alipay.mobile.framework.app.ui.BaseFragmentActivity.dispatchKeyEvent(KeyEvent)",
                new Advice() {
                    @Override
                    public void onCallBefore(String methodSignature, Object target, Object[] params) {
                        Log.e("FrameworkPointCutManage", "onCallBefore");
                    }

                    @Override
                    public Pair<Boolean, Object> onCallAround(String methodSignature, Object target, Object[] params) {
                        Log.e("FrameworkPointCutManage", "onCallAround");
                        return null;
                    }

                    @Override
                    public void onCallAfter(String methodSignature, Object target, Object[] params) {
                        Log.e("FrameworkPointCutManage", "onCallAfter");
                    }

                    @Override
                    public void onExecutionBefore(String methodSignature, Object target, Object[] objects) {
                        Log.e("FrameworkPointCutManage", "onExecutionBefore");
                        if (objects != null && objects.length > 0 && !(objects[0] instanceof KeyEvent)) {
                        }
                    }

                    @Override
                    public Pair<Boolean, Object> onExecutionAround(String methodSignature, Object target, Object[] params) {
                        Log.e("FrameworkPointCutManage", "onExecutionAround");
                        return null;
                    }

                    @Override
                    public void onExecutionAfter(String methodSignature, Object target, Object[] params) {
                        Log.e("FrameworkPointCutManage", "onExecutionAfter");
                    }
                });
    }


    public static H5Service getH5Service() {
        return h5Service;
    }

    public static Context getApplicationContext() {
        return mContext;
    }

    public static void initNebula(Context context) {
        // Keeping the application context instead of a passed Activity avoids holding that
        // Activity after it is gone.
        mContext = context.getApplicationContext();

        // The lookup must come before iniH5AppProvider and registerPointCutAdvice's users, because
        // the provider call goes through h5Service.
        h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        iniH5AppProvider();
        registerPlugin();
        registerPointCutAdvice();
    }

    /**
     * Needs initNebula to have set h5Service first; H5Util calls it only after
     * NebulaUtil.initNebula.
     */
    public static void registerPlugin(H5Plugin plugin) {
        h5Service.getPluginManager().register(plugin);
    }

    private static void iniH5AppProvider() {
        H5BaseAppProviderImpl h5BaseAppProvider = new H5BaseAppProviderImpl();
        // Installs the provider under the H5AppProvider class name as key.
        h5Service.getProviderManager().setProvider(H5AppProvider.class.getName(), h5BaseAppProvider);
    }

    private static void registerPlugin() {
    }

    /**
     * Adds nothing to H5BaseAppProvider, so the base behaviour is used.
     */
    static class H5BaseAppProviderImpl extends H5BaseAppProvider {

    }

}
