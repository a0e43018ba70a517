/*
 * PopLayer config adapter that stores the domain and config group passed to its constructor. It
 * answers every key lookup with null.
 */
package com.milavan.wireless.sdk.poplayer;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IConfigAdapter;

public class CNConfigAdapter implements IConfigAdapter {

    private int mDomain;
    private String mConfigGroup;

    public CNConfigAdapter(int domain, String configGroup) {
        mDomain = domain;
        mConfigGroup = configGroup;
    }

    @Override
    public String getConfigItemByKey(Context context, String key) {
        return null;
    }

    @Override
    public void initializeConfigContainer(Context context, PopLayer popLayer) {

    }

    @Override
    public void addConfigObserver(Context context, PopLayer popLayer) {

    }


}
