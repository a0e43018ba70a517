// Stand-in for the AliWeex wrapper: keeps the application and the adapters for the Weex 1 engine.
package com.alibaba.aliweex;

import android.app.Application;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

public class AliWeex {

    private static final AliWeex sInstance = new AliWeex();

    private Application mApplication;
    private Config mConfig;

    public static AliWeex getInstance() {
        return sInstance;
    }

    public void initWithConfig(Application application, Config config) {
        mApplication = application;
        mConfig = config;
    }

    public Application getApplication() {
        return mApplication;
    }

    public Config getConfig() {
        return mConfig;
    }

    public static class Config {

        private final IWXImgLoaderAdapter mImgLoaderAdapter;

        private Config(Builder builder) {
            mImgLoaderAdapter = builder.mImgLoaderAdapter;
        }

        public IWXImgLoaderAdapter getImgLoaderAdapter() {
            return mImgLoaderAdapter;
        }

        public static class Builder {

            private IWXImgLoaderAdapter mImgLoaderAdapter;

            public Builder setImgLoaderAdapter(IWXImgLoaderAdapter adapter) {
                mImgLoaderAdapter = adapter;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }
}
