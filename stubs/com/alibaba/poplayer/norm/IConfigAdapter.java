// Stand-in for the pop-layer SDK's config source: the JSON config item(s) kept under an event key.
package com.alibaba.poplayer.norm;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;

public interface IConfigAdapter {
    String getConfigItemByKey(Context context, String key);

    void initializeConfigContainer(Context context, PopLayer popLayer);

    void addConfigObserver(Context context, PopLayer popLayer);
}
