/*
 * Plans a car or truck route through an ordered list of stops and hands the search result to the
 * caller's listener. Each public method first narrows its input to the stops still worth visiting.
 * The device's last known location becomes the start, or the first stop is used if there is none.
 * The last stop becomes the destination and every stop in between becomes a pass-by point. Truck
 * variants also copy vehicle settings and the plate from the shared CarNaviControlInfo singleton,
 * and an early return only logs and exits, so the listener gets no callback in those cases.
 */
package com.milavan.tmsx.app.android.module.common;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.module.common.impl.CarNaviControlInfo;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.middleware.component.amap.search.RouteSearchEx;
import com.milavan.tmsx.middleware.component.amap.search.RouteSearchListener;
import com.milavan.tmsx.middleware.component.amap.search.RouteSearchResult;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现搜索的帮助类
 */
public class RouteSearchHelper {
    private static final String TAG = "RouteSearchHelper";

    /**
     * 基于网点列表进行规划
     *
     * @param siteInfoList
     * @param listener
     * @param loadTaskId
     */
    public static void searchRoute(List<SiteInfo> siteInfoList,
                                   final RouteSearchListener listener,
                                   String loadTaskId,
                                   String pageFrom,
                                   String industry) {
        LogUtil.d(TAG, "searchRoute   <---");
        LogUtil.d(TAG, "searchRoute   loadTaskId: " + loadTaskId);
        // Null or empty input and a blank load task id both abort before any location lookup, and
        // the listener is never told.
        if (siteInfoList == null || siteInfoList.isEmpty()) {
            LogUtil.e(TAG, "searchRoute, invalid siteList data");
            return;
        }
        if (TextUtils.isEmpty(loadTaskId)) {
            LogUtil.e(TAG, "searchRoute, loadTaskId is empty");
            return;
        }

        //未全部完成的网点即为待配送网点
        final List<SiteInfo> todoSiteList = new ArrayList<>();
        for (SiteInfo siteInfo : siteInfoList) {
            if (!siteInfo.isAllTaskComplete()) {
                todoSiteList.add(siteInfo);
            }
        }

        // If every site is complete there is nothing to route, and again no callback is made.
        if (todoSiteList.isEmpty()) {
            LogUtil.e(TAG, "searchRoute, there is no site need to go");
            return;
        }

        // A startIndex of -1 means the start is the device rather than a site, so site 0 still
        // counts as a stop to visit. passedIndex marks the first site that may become a pass-by
        // point.
        int startIndex = -1;
        int destinationIndex = todoSiteList.size() - 1;
        int passedIndex = 0;
        RouteSearchEx.Builder builder = new RouteSearchEx.Builder();
        AMapLocation mCurrentLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        // Falling back to the first site uses it up as the start, so passedIndex moves to 1 to
        // keep it out of the pass-by list.
        if (mCurrentLocation != null) {
            LogUtil.i(TAG, "searchRoute, use current location");
            builder.setStart(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
        } else {
            LogUtil.e(TAG, "searchRoute, cannot get current location");
            startIndex = 0;
            passedIndex = 1;
            SiteInfo siteInfo = todoSiteList.get(startIndex);
            builder.setStart(new LatLng(siteInfo.getLat(), siteInfo.getLng()));
        }
        LogUtil.i(TAG, "searchRoute, startIndex = " + startIndex + ", destinationIndex = " + destinationIndex);
        if (startIndex >= destinationIndex) {
            LogUtil.e(TAG, "searchRoute, no need route search");
            return;
        }
        SiteInfo siteInfo = todoSiteList.get(destinationIndex);
        builder.setDestination(new LatLng(siteInfo.getLat(), siteInfo.getLng()));

        List<LatLng> passedByLatLngList = new ArrayList<>();
        for (int i = passedIndex; i < todoSiteList.size(); i++) {
            if (i < destinationIndex) {
                SiteInfo siteInfo1 = todoSiteList.get(i);
                passedByLatLngList.add(new LatLng(siteInfo1.getLat(), siteInfo1.getLng()));
            }
        }
        builder.setPassedByPoints(passedByLatLngList);
        // The wrapper forwards results and tolerates a null listener when a callback arrives.
        builder.setListener(new MyRouteSearchListener(listener));
        builder.setPageFrom(pageFrom);
        builder.setIndustry(industry);
        // The load task id checked above is the request id for this search.
        builder.build().search(loadTaskId);
        LogUtil.d(TAG, "searchRoute   --->");
    }


    public static void searchRoute4Truck(List<SiteInfo> siteInfoList,
                                         final RouteSearchListener listener,
                                         String loadTaskId,
                                         String pageFrom,
                                         String industry) {
        LogUtil.d(TAG, "searchRoute   <---");
        LogUtil.d(TAG, "searchRoute   loadTaskId: " + loadTaskId);
        if (siteInfoList == null || siteInfoList.isEmpty()) {
            LogUtil.e(TAG, "searchRoute, invalid siteList data");
            return;
        }
        if (TextUtils.isEmpty(loadTaskId)) {
            LogUtil.e(TAG, "searchRoute, loadTaskId is empty");
            return;
        }

        //未全部完成的网点即为待配送网点
        final List<SiteInfo> todoSiteList = new ArrayList<>();
        for (SiteInfo siteInfo : siteInfoList) {
            if (!siteInfo.isAllTaskComplete()) {
                todoSiteList.add(siteInfo);
            }
        }

        if (todoSiteList.isEmpty()) {
            LogUtil.e(TAG, "searchRoute, there is no site need to go");
            return;
        }

        int startIndex = -1;
        int destinationIndex = todoSiteList.size() - 1;
        CarNaviControlInfo info = CarNaviControlInfo.getInstance();
        RouteSearchEx.Builder4Truck builder = new RouteSearchEx.Builder4Truck();
        builder.setTruckAxis(info.axis);
        builder.setTruckSize(info.truckType);
        builder.setTruckLoad(info.load);
        builder.setTruckWidth(info.width);
        builder.setTruckHeight(info.height);
        builder.setTruckWeight(info.weight);
        // The license is split into its first character, sent as the province, and the rest, sent
        // as the number. For example, a seven-character license yields a one-character province
        // and a six-character number. A blank or one-character license sets neither.
        if (!TextUtils.isEmpty(info.license) && info.license.length() > 1) {
            builder.setPlateNumber(info.license.substring(1));
            builder.setPlateProvince("" + info.license.charAt(0));
        }

        AMapLocation mCurrentLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (mCurrentLocation != null) {
            LogUtil.i(TAG, "searchRoute, use current location");
            builder.setStart(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
        } else {
            LogUtil.e(TAG, "searchRoute, cannot get current location");
            // There is no passedIndex here. The pass-by loop below starts at startIndex + 1, which
            // gives the same range: 0 with a location and 1 without.
            startIndex = 0;
            SiteInfo siteInfo = todoSiteList.get(startIndex);
            builder.setStart(new LatLng(siteInfo.getLat(), siteInfo.getLng()));
        }
        LogUtil.i(TAG, "searchRoute, startIndex = " + startIndex + ", destinationIndex = " + destinationIndex);
        if (startIndex >= destinationIndex) {
            LogUtil.e(TAG, "searchRoute, no need route search");
            return;
        }
        SiteInfo siteInfo = todoSiteList.get(destinationIndex);
        builder.setDestination(new LatLng(siteInfo.getLat(), siteInfo.getLng()));

        List<LatLng> passedByLatLngList = new ArrayList<>();
        for (int i = startIndex + 1; i < destinationIndex; i++) {
            SiteInfo siteInfo1 = todoSiteList.get(i);
            passedByLatLngList.add(new LatLng(siteInfo1.getLat(), siteInfo1.getLng()));
        }
        builder.setPassedByPoints(passedByLatLngList);
        builder.setListener(new MyRouteSearchListener(listener));
        builder.setPageFrom(pageFrom);
        builder.setIndustry(industry);
        builder.build().search(loadTaskId);
        LogUtil.d(TAG, "searchRoute   --->");
    }

    /**
     * Routes through the first card model of each task instead of site coordinates. Every task
     * must have at least one card model, or get(0) throws.
     * There is no load task id check here.
     */
    public static void searchCardModelsRoute(List<TransportTask> transportTaskList,
                                             final RouteSearchListener listener,
                                             final String pageFrom,
                                             String industry) {
        LogUtil.d(TAG, "searchRoute   <---");
        if (transportTaskList == null || transportTaskList.isEmpty()) {
            LogUtil.e(TAG, "searchRoute, invalid siteList data");
            return;
        }

        // A task is kept only when its first card model yields coordinates, so tasks with
        // unparseable ones are skipped rather than ending the search.
        final List<TransportTask> todoSiteList = new ArrayList<>();
        for (TransportTask transportTask : transportTaskList) {
            double[] lonLatArr = transportTask.getCardModels().get(0).parseLonLat();
            if (lonLatArr != null) {
                todoSiteList.add(transportTask);
            }
        }

        if (todoSiteList.isEmpty()) {
            LogUtil.e(TAG, "searchCardModelsRoute, invalid todoSiteList data");
            return;
        }

        int startIndex = -1;
        int destinationIndex = todoSiteList.size() - 1;
        RouteSearchEx.Builder builder = new RouteSearchEx.Builder();
        AMapLocation mCurrentLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (mCurrentLocation != null) {
            LogUtil.i(TAG, "searchRoute, use current location");
            builder.setStart(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
        } else {
            LogUtil.e(TAG, "searchRoute, cannot get current location");
            startIndex = 0;
            // parseLonLat returns longitude first, so the indices are swapped to fit LatLng's
            // latitude-then-longitude constructor.
            double[] lonLatArr = todoSiteList.get(startIndex).getCardModels().get(0).parseLonLat();
            builder.setStart(new LatLng(lonLatArr[1], lonLatArr[0]));
        }
        LogUtil.i(TAG, "searchRoute, startIndex = " + startIndex + ", destinationIndex = " + destinationIndex);
        // Without a location, a single usable task leaves nothing to route and the method returns.
        if (startIndex >= destinationIndex) {
            LogUtil.e(TAG, "searchRoute, no need route search");
            return;
        }

        double[] lonLatArr = todoSiteList.get(destinationIndex).getCardModels().get(0).parseLonLat();
        builder.setDestination(new LatLng(lonLatArr[1], lonLatArr[0]));

        List<LatLng> passedByLatLngList = new ArrayList<>();
        // Same pass-by range as the site-based methods, but each task's first card model is parsed
        // again rather than reusing the result from the filter loop.
        for (int i = startIndex + 1; i < destinationIndex; i++) {
            double[] lonLatArr1 = todoSiteList.get(i).getCardModels().get(0).parseLonLat();
            passedByLatLngList.add(new LatLng(lonLatArr1[1], lonLatArr1[0]));
        }
        builder.setPassedByPoints(passedByLatLngList);
        builder.setListener(new MyRouteSearchListener(listener));
        builder.setPageFrom(pageFrom);
        builder.setIndustry(industry);
        // A fixed request id of "1" is used instead of a caller-supplied id, so every call from
        // this method shares it.
        builder.build().search("1");
        LogUtil.d(TAG, "searchRoute   --->");
    }


    /**
     * Truck counterpart of searchCardModelsRoute. It uses the same filtering by the first card
     * model's coordinates, the same start fallback and pass-by range, and adds the vehicle
     * settings and plate split from CarNaviControlInfo.
     */
    public static void searchCardModelsRoute4Truck(List<TransportTask> transportTaskList,
                                                   final RouteSearchListener listener,
                                                   final String pageFrom,
                                                   String industry) {
        LogUtil.d(TAG, "searchCardModelsRoute4Truck   <---");
        LogUtil.d(TAG, "searchCardModelsRoute4Truck   loadTaskId: ");
        if (transportTaskList == null || transportTaskList.isEmpty()) {
            LogUtil.e(TAG, "searchCardModelsRoute4Truck, invalid transportTaskList data");
            return;
        }

        final List<TransportTask> todoSiteList = new ArrayList<>();
        for (TransportTask transportTask : transportTaskList) {
            // As in the car version, get(0) throws if a task has no card models, and the
            // coordinates are swapped from longitude-first wherever a LatLng is built below.
            double[] lonLatArr = transportTask.getCardModels().get(0).parseLonLat();
            if (lonLatArr != null) {
                todoSiteList.add(transportTask);
            }
        }

        if (todoSiteList.isEmpty()) {
            LogUtil.e(TAG, "searchCardModelsRoute4Truck, invalid todoSiteList data");
            return;
        }

        int startIndex = -1;
        int destinationIndex = todoSiteList.size() - 1;

        CarNaviControlInfo info = CarNaviControlInfo.getInstance();
        RouteSearchEx.Builder4Truck builder = new RouteSearchEx.Builder4Truck();
        builder.setTruckAxis(info.axis);
        builder.setTruckSize(info.truckType);
        builder.setTruckLoad(info.load);
        builder.setTruckWidth(info.width);
        builder.setTruckHeight(info.height);
        builder.setTruckWeight(info.weight);
        if (!TextUtils.isEmpty(info.license) && info.license.length() > 1) {
            builder.setPlateNumber(info.license.substring(1));
            builder.setPlateProvince("" + info.license.charAt(0));
        }


        AMapLocation mCurrentLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (mCurrentLocation != null) {
            LogUtil.i(TAG, "searchRoute, use current location");
            builder.setStart(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
        } else {
            LogUtil.e(TAG, "searchRoute, cannot get current location");
            startIndex = 0;
            double[] lonLatArr = todoSiteList.get(startIndex).getCardModels().get(0).parseLonLat();
            builder.setStart(new LatLng(lonLatArr[1], lonLatArr[0]));
        }

        if (startIndex >= destinationIndex) {
            LogUtil.e(TAG, "searchRoute, no need route search");
            return;
        }

        // The destination is always the last task that passed the coordinate filter, not the last
        // task of the input list.
        double[] lonLatArr = todoSiteList.get(destinationIndex).getCardModels().get(0).parseLonLat();
        builder.setDestination(new LatLng(lonLatArr[1], lonLatArr[0]));

        List<LatLng> passedByLatLngList = new ArrayList<>();
        for (int i = startIndex + 1; i < destinationIndex; i++) {
            double[] lonLatArr1 = todoSiteList.get(i).getCardModels().get(0).parseLonLat();
            passedByLatLngList.add(new LatLng(lonLatArr1[1], lonLatArr1[0]));
        }

        builder.setPassedByPoints(passedByLatLngList);
        builder.setListener(new MyRouteSearchListener(listener));
        builder.setPageFrom(pageFrom);
        builder.setIndustry(industry);
        // The fixed request id here is "0", unlike the "1" used by searchCardModelsRoute.
        builder.build().search("0");
        LogUtil.d(TAG, "searchRoute   --->");
    }

    /**
     * Routes through raw coordinates with no filtering. The first point is the start only when no
     * location is known, and the last point is always the destination. The isTruck flag in
     * CarNaviControlInfo chooses between a truck builder and a car builder, and neither branch
     * sets pageFrom or industry.
     */
    public static void searchRouteByPoints(List<LatLng> latLngs,
                                           final RouteSearchListener listener,
                                           String searchId) {
        LogUtil.d(TAG, "searchRoute   <---");
        LogUtil.d(TAG, "searchRoute   searchId: " + searchId);
        if (latLngs == null || latLngs.isEmpty()) {
            LogUtil.e(TAG, "searchRoute, invalid latlngs data");
            return;
        }
        if (TextUtils.isEmpty(searchId)) {
            LogUtil.e(TAG, "searchRoute, searchId is empty");
            return;
        }
        int startIndex = -1;
        int destinationIndex = latLngs.size() - 1;
        int passedIndex = 0;
        // The flag is read once. Both branches repeat the same start, destination and pass-by
        // logic and differ only in the truck settings.
        boolean isTruck = CarNaviControlInfo.getInstance().isTruck;
        if (isTruck) {
            RouteSearchEx.Builder4Truck builder = new RouteSearchEx.Builder4Truck();
            CarNaviControlInfo info = CarNaviControlInfo.getInstance();
            builder.setTruckAxis(info.axis);
            builder.setTruckSize(info.truckType);
            builder.setTruckLoad(info.load);
            builder.setTruckWidth(info.width);
            builder.setTruckHeight(info.height);
            builder.setTruckWeight(info.weight);
            if (!TextUtils.isEmpty(info.license) && info.license.length() > 1) {
                builder.setPlateNumber(info.license.substring(1));
                builder.setPlateProvince("" + info.license.charAt(0));
            }
            AMapLocation mCurrentLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
            if (mCurrentLocation != null) {
                LogUtil.i(TAG, "searchRoute, use current location");
                builder.setStart(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
            } else {
                LogUtil.e(TAG, "searchRoute, cannot get current location");
                startIndex = 0;
                passedIndex = 1;
                // The caller's own LatLng is passed to the builder directly, without building a
                // new one as the site-based methods do.
                builder.setStart(latLngs.get(startIndex));
            }
            LogUtil.i(TAG, "searchRoute, startIndex = " + startIndex + ", destinationIndex = " + destinationIndex);
            if (startIndex >= destinationIndex) {
                LogUtil.e(TAG, "searchRoute, no need route search");
                return;
            }
            builder.setDestination(latLngs.get(destinationIndex));
            List<LatLng> passedByLatLngList = new ArrayList<>();
            // Example with points A, B and C: with a location the route runs from the device to C
            // via A and B; without one it runs from A to C via B. A single point with no location
            // returns early.
            for (int i = passedIndex; i < latLngs.size(); i++) {
                if (i < destinationIndex) {
                    LatLng siteInfo1 = latLngs.get(i);
                    passedByLatLngList.add(siteInfo1);
                }
            }
            builder.setPassedByPoints(passedByLatLngList);
            builder.setListener(new MyRouteSearchListener(listener));
            // searchId was required to be non-empty above and serves as this search's request id.
            builder.build().search(searchId);
        } else {
            RouteSearchEx.Builder builder = new RouteSearchEx.Builder();
            AMapLocation mCurrentLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
            if (mCurrentLocation != null) {
                LogUtil.i(TAG, "searchRoute, use current location");
                builder.setStart(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
            } else {
                LogUtil.e(TAG, "searchRoute, cannot get current location");
                startIndex = 0;
                passedIndex = 1;
                builder.setStart(latLngs.get(startIndex));
            }
            LogUtil.i(TAG, "searchRoute, startIndex = " + startIndex + ", destinationIndex = " + destinationIndex);
            if (startIndex >= destinationIndex) {
                LogUtil.e(TAG, "searchRoute, no need route search");
                return;
            }
            builder.setDestination(latLngs.get(destinationIndex));
            List<LatLng> passedByLatLngList = new ArrayList<>();
            for (int i = passedIndex; i < latLngs.size(); i++) {
                if (i < destinationIndex) {
                    LatLng siteInfo1 = latLngs.get(i);
                    passedByLatLngList.add(siteInfo1);
                }
            }
            builder.setPassedByPoints(passedByLatLngList);
            builder.setListener(new MyRouteSearchListener(listener));
            builder.build().search(searchId);
        }
        LogUtil.d(TAG, "searchRoute   --->");
    }


    /**
     * Wraps the caller's listener and forwards each callback with its arguments unchanged,
     * skipping the call when no listener was given.
     */
    private static class MyRouteSearchListener implements RouteSearchListener {
        /**
         * May be null; both callbacks check it before forwarding.
         */
        private RouteSearchListener delegate;

        MyRouteSearchListener(RouteSearchListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSuccess(String reqId, RouteSearchResult searchResult) {
            if (delegate != null) {
                delegate.onSuccess(reqId, searchResult);
            }
        }

        @Override
        public void onFail(String reqId, int errorCode) {
            if (delegate != null) {
                delegate.onFail(reqId, errorCode);
            }
        }
    }


}
