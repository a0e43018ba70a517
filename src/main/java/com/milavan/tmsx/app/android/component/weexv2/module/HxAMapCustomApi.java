/*
 * Answers getAMapInfo in the "amap" domain. It builds a throwaway MapView, reads the content and
 * satellite-image approval numbers from its AMap, and returns them as a JSON object.
 */
package com.milavan.tmsx.app.android.component.weexv2.module;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.milavan.tmsx.app.android.component.proguard.NoProguard;
import com.milavan.tmsx.app.android.widget.map.MapView;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;

@HeDomain(name = "amap")
public class HxAMapCustomApi extends CustomApi {
    private static final String TAG = "HxAMapCustomApi";

    @HeMethod
    public void getAMapInfo(IHybridContext hybridContext) {
        // The MapView exists only to obtain an AMap instance; it stays local and is never added to
        // a layout.
        MapView mapView = new MapView(hybridContext.getContext());
        AMap mAMap = mapView.getMap();

        AMapInfo aMapInfo = new AMapInfo();
        aMapInfo.contentApprovalNumber = mAMap.getMapContentApprovalNumber();
        aMapInfo.satelliteImageApprovalNumber = mAMap.getSatelliteImageApprovalNumber();
        // fastjson turns the public fields into the keys contentApprovalNumber and
        // satelliteImageApprovalNumber, which is the shape the script receives.
        JSONObject data = (JSONObject) JSONObject.toJSON(aMapInfo);
        _success(hybridContext, data);
    }

    public static class AMapInfo implements NoProguard {
        public String contentApprovalNumber;
        public String satelliteImageApprovalNumber;
    }
}
