// Stand-in for the pop-layer SDK's host adapter: navigation, view types, clock.
package com.alibaba.poplayer.norm;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;

public interface IFaceAdapter {
    void navToUrl(Context context, String url);

    void registerNavPreprocessor(Context context, PopLayer popLayer);

    void registerTrackViewTypes(Context context, PopLayer popLayer);

    long getCurrentTimeStamp(Context context);
}
