/*
 * Receiver of the three broadcasts SyncNaviInfoManager sends: navigation info, expansion, GPS view
 * visibility.
 */
package com.milavan.tmsx.middleware.component.amap.nav;

import com.amap.api.navi.model.InnerNaviInfo;

public interface OnSyncNaviInfoListener {
    void updateNaviInfo(final InnerNaviInfo naviInfo);
    void expandNaviInfo(boolean isExpand);
    void setGPSViewVisible(boolean isShow);
}
