// Stand-in for the navigation UI launcher.
package com.amap.api.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviPoi;

import java.util.ArrayList;

/**
 * Keeps the app's callback and starts the route page with the points and car in its "data" extra.
 */
public class AmapNaviPage {
    private static final AmapNaviPage sInstance = new AmapNaviPage();
    private INaviInfoCallback mCallback;

    public static AmapNaviPage getInstance() {
        return sInstance;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        showRouteActivity(context, params, callback, AmapRouteActivity.class);
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback,
                                  Class<? extends AmapRouteActivity> pageClass) {
        mCallback = callback;
        Bundle data = new Bundle();
        data.putParcelable("start_poi", toNaviPoi(params.start));
        data.putParcelable("end_poi", toNaviPoi(params.end));
        ArrayList<NaviPoi> ways = new ArrayList<>();
        if (params.ways != null) {
            for (Poi way : params.ways) {
                ways.add(toNaviPoi(way));
            }
        }
        data.putParcelableArrayList("ways", ways);
        data.putParcelable("car_info", params.carInfo);
        data.putString("theme", params.theme == null ? null : params.theme.name());
        data.putString("page_type", params.pageType == null ? null : params.pageType.name());
        Intent intent = new Intent(context, pageClass);
        intent.putExtra("data", data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    INaviInfoCallback getCallback() {
        return mCallback;
    }

    private static NaviPoi toNaviPoi(Poi poi) {
        return poi == null ? null : new NaviPoi(poi.getName(), poi.getCoordinate(), poi.getPoiId());
    }
}
