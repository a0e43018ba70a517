// Stand-in for the mini-program container starter: installs the custom providers into the Nebula service.
package com.alipay.mobile.nebulax.inside;

import android.app.Application;

import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.quinox.utils.ContextHolder;

import java.util.HashMap;
import java.util.Map;

public class TinyInit {

    public interface OnInitListener {
        void postInit();
    }

    private static volatile String sChannelId;

    private final Application mApplication;
    private String mChannelId;
    private Map<String, Object> mProviders = new HashMap<>();
    private OnInitListener mListener;

    public TinyInit(Application application) {
        mApplication = application;
    }

    public TinyInit setChannelId(String channelId) {
        mChannelId = channelId;
        return this;
    }

    public TinyInit setCustomProviders(Map<String, Object> providers) {
        mProviders = providers == null ? new HashMap<String, Object>() : providers;
        return this;
    }

    public TinyInit setOnInitListener(OnInitListener listener) {
        mListener = listener;
        return this;
    }

    public void setup() {
        if (ContextHolder.getContext() == null) {
            ContextHolder.setContext(mApplication);
        }
        sChannelId = mChannelId;
        for (Map.Entry<String, Object> provider : mProviders.entrySet()) {
            H5Service.getInstance().getProviderManager().setProvider(provider.getKey(), provider.getValue());
        }
        if (mListener != null) {
            mListener.postInit();
        }
    }

    public static String getChannelId() {
        return sChannelId;
    }
}
