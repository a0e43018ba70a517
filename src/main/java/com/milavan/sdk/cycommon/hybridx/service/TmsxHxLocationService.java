/*
 * Answers location requests from recently recorded fixes when the device seems to be still, and
 * otherwise falls back to the LocationService lookup. It needs at least three fixes from Locus.
 * The last fix is compared with the two before it, and if both are within 50 meters, the last fix
 * is returned as JSON straight away. Each call logs an "hx_get_location" event whose type is "hx"
 * for the fallback and "trace" for the recorded fix.
 */
package com.milavan.sdk.cycommon.hybridx.service;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.milavan.wireless.hybridx.ecology.api.location.bean.GetLocation;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationListener;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.locationservice.LocationService;
import com.milavan.wireless.locus.Locus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TmsxHxLocationService extends LocationService {
    @Override
    public void getLocation(GetLocation locationParam, GetLocationListener listener) {
        // The code treats the last element of this list as the fix to return and the two before it
        // as its neighbors.
        List<AMapLocation> lastLocations = Locus.getFilterLastPureLocations(ContextUtil.getContext(), 2);

        Map<String, String> logProperties = new HashMap<>();
        logProperties.put("type", "hx");

        // A null list, or one with zero, one or two fixes, goes to the parent lookup with the log
        // type left as "hx".
        if (lastLocations == null || lastLocations.size() < 3) {
            super.getLocation(locationParam, listener);
        } else {
            int size = lastLocations.size();
            AMapLocation l1 = lastLocations.get(size - 1);
            AMapLocation l2 = lastLocations.get(size - 2);
            AMapLocation l3 = lastLocations.get(size - 3);

            // 计算l1到l2的距离、l3的距离，距离都小于50米
            float d12 = calculateAmapLocationDistance(l1, l2);
            float d13 = calculateAmapLocationDistance(l1, l3);

            // Exactly 50 m still counts as near. For example, d12 = 30 and d13 = 60 falls back,
            // while 30 and 45 returns l1. A null neighbor gives Float.MAX_VALUE and so always
            // falls back.
            if (d12 > 50 || d13 > 50) {
                super.getLocation(locationParam, listener);
            } else {
                JSONObject location = new JSONObject();
                location.put("locationType", l1.getLocationType());
                location.put("latitude", l1.getLatitude());
                location.put("longitude", l1.getLongitude());
                location.put("accuracy", l1.getAccuracy());
                location.put("address", l1.getAddress());
                location.put("country", l1.getCountry());
                location.put("province", l1.getProvince());
                location.put("city", l1.getCity());
                location.put("district", l1.getDistrict());
                location.put("street", l1.getStreet());
                location.put("streetNum", l1.getStreetNum());
                location.put("cityCode", l1.getCityCode());
                location.put("adCode", l1.getAdCode());
                location.put("aoiName", l1.getAoiName());
                location.put("buildingId", l1.getBuildingId());
                location.put("floor", l1.getFloor());
                location.put("gpsAccuracyStatus", l1.getGpsAccuracyStatus());
                location.put("time", l1.getTime());
                // The listener gets the JSON as a string, and the log type changes to "trace" only
                // after this callback returns.
                listener.onSuccess(location.toJSONString());
                logProperties.put("type", "trace");
            }
        }
        // Logged on both paths, once the parent call or the success callback has returned.
        UTStatTool.event("hx_get_location", logProperties);
    }

    /**
     * Gives the straight-line distance in meters from AMapUtils, or Float.MAX_VALUE when either
     * fix is null, so the caller falls back to the parent lookup.
     */
    private float calculateAmapLocationDistance(AMapLocation l1, AMapLocation l2) {
        if (l1 == null || l2 == null) {
            return Float.MAX_VALUE;
        }
        return AMapUtils.calculateLineDistance(new LatLng(l1.getLatitude(), l1.getLongitude()), new LatLng(l2.getLatitude(), l2.getLongitude()));
    }
}
