/*
 * PopLayer face adapter that registers the three view classes PopLayer can display pops with and
 * supplies the clock PopLayer reads. Its navigation hooks have empty bodies.
 */
package com.milavan.wireless.sdk.poplayer;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.milavan.wireless.sdk.poplayer.imagelistview.CNPoplayerImageListView;
import com.milavan.wireless.sdk.poplayer.weex.CNPoplayerWeexView;
import com.milavan.wireless.sdk.util.TimeUtil;

public class CNFaceAdapter implements IFaceAdapter {

    @Override
    public void navToUrl(Context context, String navToUrl) {

    }

    @Override
    public void registerNavPreprocessor(Context context, PopLayer popLayer) {

    }

    @Override
    public void registerTrackViewTypes(Context context, PopLayer popLayer) {
        popLayer.registerViewType(CNPoplayerWebView.class);
        popLayer.registerViewType(CNPoplayerImageListView.class);
        popLayer.registerViewType(CNPoplayerWeexView.class);
    }

    @Override
    public long getCurrentTimeStamp(Context context) {
        // The time comes from TimeUtil's server timestamp rather than System.currentTimeMillis, so
        // pop timing follows that source.
        return TimeUtil.getServerTimeStamp();
    }

}
