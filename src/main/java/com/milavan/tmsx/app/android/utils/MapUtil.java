/*
 * Computes map bounds from sites, raw coordinates or the first card of each transport task. Each
 * method then appends the last known device location from LocationManagerSingleton so that the
 * current position also fits inside the bounds. AMapUtil.getLatLngBounds turns the collected
 * points into the final bounds.
 */
package com.milavan.tmsx.app.android.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.middleware.utils.AMapUtil;

import java.util.ArrayList;
import java.util.List;

public class MapUtil {

    /**
     * Uses every site, as the isCompleted=true overload does.
     */
    public static LatLngBounds calculateBound(List<SiteInfo> siteInfos){
        return calculateBound(siteInfos, true);
    }

    public static LatLngBounds calculateBound(List<SiteInfo> siteInfos, boolean isCompleted){
        List<LatLng> latLngs = new ArrayList<>();
        if(siteInfos != null && !siteInfos.isEmpty()){
            for(SiteInfo siteInfo : siteInfos){
                // With isCompleted true every site is used; with false, sites whose tasks are all
                // complete are left out.
                if(isCompleted){
                    latLngs.add(new LatLng(siteInfo.getLat(), siteInfo.getLng()));
                }else {
                    if(!siteInfo.isAllTaskComplete()) {
                        latLngs.add(new LatLng(siteInfo.getLat(), siteInfo.getLng()));
                    }
                }
            }
        }

        // With no known fix the bounds cover only the sites, or nothing if the site list was also
        // empty.
        AMapLocation aMapLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if(aMapLocation != null) {
            latLngs.add(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
        }

        return AMapUtil.getLatLngBounds(latLngs);
    }

    /**
     * Appends the device location to the caller's own list, so the list grows by one entry on each
     * call that has a fix.
     */
    public static LatLngBounds calculateLatLngBound(List<LatLng> list){
        AMapLocation aMapLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if(aMapLocation != null){
            list.add(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
        }
        return AMapUtil.getLatLngBounds(list);
    }

    public static LatLngBounds calculateCardModelsBound(List<TransportTask> transportTaskList){
        List<LatLng> latLngs = new ArrayList<>();
        if(transportTaskList != null && !transportTaskList.isEmpty()){
            for(TransportTask transportTask : transportTaskList){
                // Only the first card model of each task is used; a task with no cards makes
                // get(0) throw.
                String lonLat = transportTask.getCardModels().get(0).getLonLat();
                if(lonLat == null){
                    continue;
                }
                // The text is "longitude,latitude", e.g. "120.1,30.2" gives lng 120.1 and lat
                // 30.2; text that does not split into exactly two parts is skipped, while
                // non-numeric parts make parseDouble throw.
                String [] items = lonLat.split(",");
                if(items.length != 2){
                    continue;
                }
                double lng = Double.parseDouble(items[0]);
                double lat = Double.parseDouble(items[1]);
                latLngs.add(new LatLng(lat,lng));
            }
        }

        AMapLocation aMapLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if(aMapLocation != null) {
            latLngs.add(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
        }
        return AMapUtil.getLatLngBounds(latLngs);
    }
}
