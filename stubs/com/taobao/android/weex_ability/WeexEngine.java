// Stand-in for the Weex 2 engine starter: keeps its Config, starts the framework with it and owns the platform-view registry.
package com.taobao.android.weex_ability;

import android.app.Application;

import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.weex_framework.IMUSActivityNav;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.common.MUSConfig;
import com.taobao.android.weex_framework.performance.IApmGenerator;

public class WeexEngine {

    private static final WeexEngine sInstance = new WeexEngine();

    private volatile Config mConfig;
    private volatile Application mApplication;

    public static WeexEngine getInstance() {
        return sInstance;
    }

    public synchronized void init(Application application, Config config) {
        mApplication = application;
        mConfig = config;
        MUSEnvironment.sApp = application;
        MUSDKManager manager = MUSDKManager.getInstance();
        manager.setHttpAdapter(MUSTemplateManager.getInstance());
        if (config != null) {
            MUSEnvironment.setDebuggable(config.debug);
            MUSEnvironment.setWXConfig(MUSConfig.DEBUG, config.debug ? MUSConfig.DEBUG_TRUE : MUSConfig.DEBUG_FALSE);
            MUSEnvironment.setWXConfig(MUSConfig.USER_AGENT, config.userAgent);
            manager.setActivityNav(config.activityNav);
            manager.setWeex2ApmGenerator(config.apmGenerator);
        }
        MUSEnvironment.setWXConfig(MUSConfig.OS, MUSConfig.ANDROID);
        MUSEngine.updateLayoutParams(application);
        MUSEngine.setInitDone(true);
    }

    public Config getConfig() {
        return mConfig;
    }

    public Application getApplication() {
        return mApplication;
    }

    public boolean isInitDone() {
        return MUSEngine.isInitDone();
    }

    public static class Config {

        private IMUSActivityNav activityNav;
        private IApmGenerator apmGenerator;
        private boolean debug;
        private String userAgent;

        public static Config create() {
            return new Config();
        }

        public Config activityNav(IMUSActivityNav nav) {
            activityNav = nav;
            return this;
        }

        public Config weex2ApmAdapter(IApmGenerator generator) {
            apmGenerator = generator;
            return this;
        }

        public Config debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Config userAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Config build() {
            return this;
        }

        public IMUSActivityNav getActivityNav() {
            return activityNav;
        }

        public IApmGenerator getApmGenerator() {
            return apmGenerator;
        }

        public boolean isDebug() {
            return debug;
        }

        public String getUserAgent() {
            return userAgent;
        }
    }
}
