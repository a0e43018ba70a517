/*
 * Prepares the mini-program container at startup. It registers a link filter that reacts to
 * session-expiry responses, initializes H5Util, sets the shared context holder and logger factory,
 * then builds and starts TinyInit with a fixed channel id and a provider map. The two log calls
 * bracket the sequence, so a trace shows whether setup finished.
 */
package com.milavan.android.zpb.initTask;

import android.app.Application;
import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.nebulax.inside.TinyInit;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.milavan.android.link.LinkRequest;
import com.milavan.android.link.LinkResponse;
import com.milavan.android.login.XLoginModule;
import com.milavan.middleware.common.config.Config;
import com.milavan.sdk.cycommon.util.H5Util;
import com.milavan.tmsx.app.android.linkfilter.LinkFilter;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class NebulaTask implements InitTask {
    /**
     * Holds the Application given to init, and stays null until init runs.
     */
    private Context mContext;

    @Override
    public void init(Application app) {
        LogUtil.log("SplashActivity # MiniTask 1");
        this.mContext = app;
        com.milavan.tmsx.app.android.linkfilter.LinkFilterManager.getInstance().registerFilter(new CyLinkFilter());
        if (Config.getBuildEnv() == 0) {
        }
        H5Util.init(app);

        // The context holder and logger factory are set before TinyInit is built and set up.
        ContextHolder.setContext(app);
        LoggerFactory.init(app);

        new TinyInit(app).setChannelId("official") //设置渠道Id
                .setCustomProviders(myProviders()) //设置自定义Provider
                .setOnInitListener(new TinyInit.OnInitListener() {
                    @Override
                    public void postInit() {

                        //可做后续操作
                    }
                })
                .setup();
        LogUtil.log("SplashActivity # MiniTask 2");

    }

    /**
     * 提供自定义Providers
     */
    private static Map<String, Object> myProviders() {
        // Builds a new map on each call. It is empty, so setCustomProviders receives no entries.
        Map<String, Object> providers = new HashMap<>();
        return providers;
    }

    /**
     * Because this is an inner class, each instance keeps a reference to the enclosing NebulaTask.
     * preFilter leaves the request builder unchanged.
     */
    class CyLinkFilter implements LinkFilter {
        @Override
        public void preFilter(LinkRequest.Builder builder) {

        }

        @Override
        public void postFilter(LinkRequest linkRequest, LinkResponse linkResponse) {
            // Only error code S48 is handled, as an expired session: the filter logs it, starts
            // login and shows a retry toast. Comparing from the literal side keeps a null error
            // code from throwing.
            if ("S48".equals(linkResponse.getErrorCode())) {
                com.milavan.tmsx.middleware.utils.LogUtil.e("LinkFilter", "handleException ERROR_SESSION_EXPIRE");
                //会话失效
                XLoginModule.getInstance().login();
                ToastUtil.show("会话已过期，请重试!");
            }
        }
    }
}
