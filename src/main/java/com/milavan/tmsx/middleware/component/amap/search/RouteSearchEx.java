/*
 * Plans a car or truck route through a start point, optional passed-by points and a destination.
 * It splits the point list into legs, asks the AMap route search for each leg asynchronously, and
 * merges the legs into one RouteSearchResult. search() queues a RouteSearchTask on a single static
 * worker thread; the task builds the point list, fires one request per leg, and each SDK callback
 * posts its leg's result back onto that same thread. When every leg has answered, the merged
 * result or a failure goes to the listener on the main thread. Builder makes car searches and
 * Builder4Truck makes truck searches.
 */
package com.milavan.tmsx.middleware.component.amap.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.TruckRouteRestult;
import com.amap.api.services.route.TruckStep;
import com.amap.api.services.route.WalkRouteResult;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.middleware.AliMiddleWare;
import com.milavan.tmsx.middleware.utils.AMapUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RouteSearchEx {
    /**
     * One thread is shared by every instance, so tasks and callback updates from all searches run
     * one at a time in the order they were submitted. This is also why a task's counters and
     * result map are only ever changed on this thread.
     */
    private static ExecutorService sExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Used so that listener calls always happen on the main thread.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = "RouteSearchEx";

    /**
     * The code the listener receives when search() is called without one.
     */
    private static final String DEFAULT_REQUEST_CODE = "default_request_code";
    /**
     * The most intermediate waypoints sent in one leg request; a leg therefore spans at most
     * PASSEDBY_POINTS_LIMIT + 1 steps along the point list.
     */
    private static final int PASSEDBY_POINTS_LIMIT = 6;

    private Context mContext;
    private static final int TYPE_CAR = 1;
    private static final int TYPE_TRUCK = 2;
    private LatLng mStart;
    private LatLng mDestination;
    private List<LatLng> mPassedByPoints;
    /**
     * Truck size starts at 2 unless Builder4Truck sets it, while width, height, weight, load and
     * axis start at 0 and are sent as they are.
     */
    private int mTruckSize = 2;
    private float mTruckWidth;
    private float mTruckHeight;
    private float mTruckWeight;
    private float mTruckLoad;
    private float mTruckAxis;
    private String mPlateProvince;
    private String mPlateNumber;

    private String mPageFrom;
    private String mIndustry;
    private String mRequestCode;

    /**
     * Set by whichever builder was used, TYPE_CAR or TYPE_TRUCK; a search sends only the query of
     * that kind.
     */
    private final int mType;
    private RouteSearchListener mRouteSearchListener;

    private RouteSearchEx(Context context, int type) {
        this.mContext = context;
        this.mType = type;
    }

    public void search() {
        search(DEFAULT_REQUEST_CODE);
    }

    /**
     * Each call queues a new task. Builder fields are read when the task runs, not now, so changes
     * made to this instance before then reach tasks still waiting in the queue.
     */
    public void search(String requestCode) {
        LogUtil.i(TAG, "search   <---");
        LogUtil.i(TAG, "search   requestCode = " + requestCode);
        // The task copies this when it is created, so each search keeps its own code.
        this.mRequestCode = requestCode;
        sExecutorService.submit(new RouteSearchTask(this));
        LogUtil.i(TAG, "search   --->");
    }

    /**
     * 将途经点分段，逐段请求路线后合并结果
     */
    private class RouteSearchTask implements Runnable {
        /**
         * This is the enclosing object itself, because search() passes this, so fields read
         * through it and fields read directly are the same.
         */
        private RouteSearchEx mInstance;
        /**
         * Holds the start point, then the passed-by points in order, then the destination;
         * initData rebuilds it on each run.
         */
        private List<LatLng> mAllPoints = new ArrayList<>();
        /**
         * Maps each leg index to that leg's result. A failed leg has no entry, and a leg whose
         * response had no path has a null entry.
         */
        private HashMap<Integer, RouteSearchResult> mResultMap = new HashMap<>();
        /**
         * The number of legs; when the count of answered legs reaches it, notifyResult runs.
         */
        private int mSearchCountTotal;
        private int mSearchCountCurrent;

        private String mTaskRequestCode;

        private RouteSearchTask(RouteSearchEx instance) {
            this.mInstance = instance;
            this.mTaskRequestCode = instance.mRequestCode;
        }

        @Override
        public void run() {
            // initData must run first, because searchRoute relies on the point list and leg count
            // it fills in.
            initData();
            searchRoute();
        }

        private void initData() {
            LogUtil.i(TAG, "initData   <---");
            mAllPoints.clear();

            mAllPoints.add(mInstance.mStart);
            if (mInstance.mPassedByPoints != null && !mInstance.mPassedByPoints.isEmpty()) {
                mAllPoints.addAll(mInstance.mPassedByPoints);
            }
            mAllPoints.add(mInstance.mDestination);

            //由于每次请求都会重复一个点，targetIndex最终为size - 1，所以应该是(size - 1) * 1.0 / 7
            int pointCount = mAllPoints.size();
            // For example, a start point, 8 passed-by points and a destination give 10 points, 9
            // steps and ceil(9 / 7) = 2 legs. With no passed-by points, 2 points give ceil(1 / 7)
            // = 1 leg. The list always holds at least the start and destination, so there is at
            // least one leg.
            mSearchCountTotal = (int)Math.ceil((pointCount - 1) * 1.0f / (PASSEDBY_POINTS_LIMIT + 1));
            mSearchCountCurrent = 0;
            LogUtil.i(TAG, "initData, pointCount = " + pointCount + ", mSearchCountTotal = " + mSearchCountTotal);

            mResultMap.clear();
            LogUtil.i(TAG, "initData   --->");
        }

        private void searchRoute() {
            LogUtil.i(TAG, "searchRoute   <---");
            int size = mAllPoints.size();
            boolean isFirst;
            boolean isLast;
            int startIndex = 0;
            int destinationIndex;

            for (int i = 0; i < mSearchCountTotal; i++) {
                LogUtil.i(TAG, "searchRoute start, i = " + i);
                isFirst = 0 == i;
                isLast = mSearchCountTotal - 1 == i;

                if (isFirst) {
                    startIndex = 0;
                }
                // Only the last leg is capped at the final index. With 10 points, leg 0 runs from
                // index 0 to 7 with points 1 to 6 as waypoints, and leg 1 runs from 7 to min(14,
                // 9) = 9 with point 8 as its only waypoint.
                destinationIndex = isLast ? Math.min(startIndex + PASSEDBY_POINTS_LIMIT + 1, size - 1) : startIndex + PASSEDBY_POINTS_LIMIT + 1;
                LogUtil.i(TAG, "searchRoute, startIndex = " + startIndex + ", destinationIndex = " + destinationIndex);

                try {
                    RouteSearch routeSearch = new RouteSearch(mContext);
                    HashMap<String, String> utParams = new HashMap<>();
                    List<LatLng> passedByPoints = new ArrayList<>();
                    // Takes the points strictly between the leg's two ends; the list is empty when
                    // the ends are next to each other.
                    for (int j = startIndex + 1; j < destinationIndex; j++) {
                        passedByPoints.add(mAllPoints.get(j));
                    }

                    if (TYPE_CAR == mType) {
                        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                                AMapUtil.getLatLonPoint(mAllPoints.get(startIndex)), AMapUtil.getLatLonPoint(mAllPoints.get(destinationIndex)));
                        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 5, AMapUtil.getLatLonPointList(passedByPoints), null, "");

                        utParams.put("type", "car");
                        utParams.put("typeDesc", "客车导航");
                        // The leg index i is kept in the callback, so the result is stored under
                        // its own key whatever order the responses come back in.
                        routeSearch.setRouteSearchListener(new RouteSearchCallback(i));
                        routeSearch.calculateDriveRouteAsyn(query);
                    } else if (TYPE_TRUCK == mType) {
                        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                                AMapUtil.getLatLonPoint(mAllPoints.get(startIndex)), AMapUtil.getLatLonPoint(mAllPoints.get(destinationIndex)));
                        fromAndTo.setPlateProvince(mPlateProvince);
                        fromAndTo.setPlateNumber(mPlateNumber);
                        RouteSearch.TruckRouteQuery query = new RouteSearch.TruckRouteQuery(fromAndTo, 7, AMapUtil.getLatLonPointList(passedByPoints), mTruckSize);
                        query.setTruckWidth(mTruckWidth);
                        query.setTruckHeight(mTruckHeight);
                        query.setTruckWeight(mTruckWeight);
                        query.setTruckLoad(mTruckLoad);
                        query.setTruckAxis(mTruckAxis);

                        utParams.put("type", "truck");
                        utParams.put("typeDesc", "货车导航");
                        routeSearch.setOnTruckRouteSearchListener(new RouteSearchCallback(i));
                        routeSearch.calculateTruckRouteAsyn(query);
                    }

                    // One planning event is logged per leg request, and only when a page source
                    // was set through the builder.
                    if (mPageFrom != null) {
                        utParams.put("pageFrom", mPageFrom);
                        utParams.put("industry", mIndustry);
                        UTStatTool.event(TmsUtConstants.Event.EVENT_GAODE_ROUTE_PLAN, utParams);
                    }
                } catch (AMapException e) {
                    e.printStackTrace();
                    // A leg that could not be asked counts as failed, so the search still ends.
                    if (++mSearchCountCurrent == mSearchCountTotal) {
                        notifyResult();
                    }
                }
                LogUtil.i(TAG, "searchRoute end");

                // The next leg starts where this one ended, so the shared point is both this leg's
                // destination and the next leg's start.
                startIndex = destinationIndex;
            }
            LogUtil.i(TAG, "searchRoute   --->");
        }

        /**
         * Merges the legs in index order, appending their points and summing their durations and
         * distances. Any leg with no result, whether it failed, threw or returned no path, turns
         * the whole search into onFail. Nothing is sent when no listener is set.
         */
        private void notifyResult() {
            LogUtil.i(TAG, "notifyResult   <---");
            if (mInstance.mRouteSearchListener != null) {
                final RouteSearchResult.Builder builder = new RouteSearchResult.Builder();
                boolean success = true;
                // Stops at the first missing leg, so no later legs are merged.
                for (int i = 0; i < mSearchCountTotal; i++) {
                    RouteSearchResult resultTemp = mResultMap.get(i);
                    if (resultTemp == null) {
                        success = false;
                        break;
                    }
                    builder.addPoints(resultTemp.getPoints());
                    builder.addDuration(resultTemp.getDuration());
                    builder.addDistance(resultTemp.getDistance());
                }

                final boolean fSuccess = success;
                // The listener is called on the main thread with the request code captured when
                // the task was created.
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fSuccess) {
                            RouteSearchResult result = builder.build();
                            LogUtil.i(TAG, "notifyResult, durationSec: " + result.getDuration() + ", distanceM: " + result.getDistance());
                            mInstance.mRouteSearchListener.onSuccess(mTaskRequestCode, result);
                        } else {
                            // The code is always -1 here, whatever error codes the individual legs
                            // returned.
                            mInstance.mRouteSearchListener.onFail(mTaskRequestCode, -1);
                        }
                    }
                });
            }
            LogUtil.i(TAG, "notifyResult   --->");
        }

        private class RouteSearchCallback implements RouteSearch.OnRouteSearchListener, RouteSearch.OnTruckRouteSearchListener {
            /**
             * The leg index this callback belongs to, which is also its key in mResultMap.
             */
            private int mResultKey;
            private RouteSearchCallback(int resultKey) {
                this.mResultKey = resultKey;
            }

            @Override
            public void onDriveRouteSearched(final DriveRouteResult driveRouteResult, final int errorCode) {
                LogUtil.i(TAG, "onDriveRouteSearched, errorCode = " + errorCode);
                // One search event is logged per response, before the result is handled, and only
                // when a page source is set.
                if (mInstance.mPageFrom != null) {
                    HashMap<String, String> utParams = new HashMap<>();
                    utParams.put("pageFrom", mInstance.mPageFrom);
                    utParams.put("industry", mInstance.mIndustry);
                    utParams.put("type", "car");
                    utParams.put("typeDesc", "客车");
                    UTStatTool.event(TmsUtConstants.Event.EVENT_GAODE_ROUTE_SEARCH, utParams);
                }
                // The response is handed back to the worker thread so the counter and map are
                // changed only there. This update waits in the queue behind the searchRoute call
                // that sent the request.
                sExecutorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        mSearchCountCurrent++;
                        // 1000 表示成功
                        if (1000 == errorCode) {
                            LogUtil.i(TAG, "onDriveRouteSearched success");
                            // getResult may return null; notifyResult later treats that null entry
                            // as a failed leg.
                            mResultMap.put(mResultKey, getResult(driveRouteResult));
                        } else {
                            LogUtil.e(TAG, "onDriveRouteSearched fail");
                        }

                        // Failed legs count too, so the search ends once every leg has answered,
                        // whether it succeeded or not.
                        if (mSearchCountCurrent >= mSearchCountTotal) {
                            notifyResult();
                        }
                    }
                });
            }

            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

            }

            @Override
            public void onTruckRouteSearched(final TruckRouteRestult truckRouteRestult, final int errorCode) {
                LogUtil.i(TAG, "onTruckRouteSearched, errorCode = " + errorCode);
                if (mInstance.mPageFrom != null) {
                    HashMap<String, String> utParams = new HashMap<>();
                    utParams.put("pageFrom", mInstance.mPageFrom);
                    utParams.put("industry", mInstance.mIndustry);
                    utParams.put("type", "truck");
                    utParams.put("typeDesc", "货车");
                    UTStatTool.event(TmsUtConstants.Event.EVENT_GAODE_ROUTE_SEARCH, utParams);
                }
                sExecutorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Counted the same way as a car response, so a mixed set of outcomes still
                        // ends the search.
                        mSearchCountCurrent++;
                        // 1000 表示成功
                        if (1000 == errorCode) {
                            LogUtil.i(TAG, "onTruckRouteSearched success");
                            mResultMap.put(mResultKey, getResult(truckRouteRestult));
                        } else {
                            LogUtil.e(TAG, "onTruckRouteSearched fail");
                        }

                        if (mSearchCountCurrent >= mSearchCountTotal) {
                            notifyResult();
                        }
                    }
                });
            }


            /**
             * Uses only the first path. It adds the start position, then each step's polyline
             * points, then the target position, and sums the steps' durations and distances.
             * Returns null when the result or its path list is null or empty.
             */
            private RouteSearchResult getResult(final DriveRouteResult driveRouteResult) {
                RouteSearchResult result = null;
                if (driveRouteResult != null
                        && driveRouteResult.getPaths() != null) {
                    if (!driveRouteResult.getPaths().isEmpty()) {
                        RouteSearchResult.Builder builder = new RouteSearchResult.Builder();
                        builder.addPoint(AMapUtil.getLatLng(driveRouteResult.getStartPos()));
                        for (DriveStep driveStep : driveRouteResult.getPaths().get(0).getSteps()) {
                            builder.addPoints(AMapUtil.getLatLngListForLatLonPoint(driveStep.getPolyline()));
                            builder.addDuration(driveStep.getDuration());
                            builder.addDistance(driveStep.getDistance());
                        }
                        builder.addPoint(AMapUtil.getLatLng(driveRouteResult.getTargetPos()));
                        result = builder.build();
                    }
                }

                return result;
            }

            /**
             * Works the same as the car version, but is built from truck steps.
             */
            private RouteSearchResult getResult(final TruckRouteRestult truckRouteRestult) {
                RouteSearchResult result = null;
                if (truckRouteRestult != null
                    && truckRouteRestult.getPaths() != null) {
                    if (!truckRouteRestult.getPaths().isEmpty()) {
                        RouteSearchResult.Builder builder = new RouteSearchResult.Builder();
                        builder.addPoint(AMapUtil.getLatLng(truckRouteRestult.getStartPos()));
                        for (TruckStep truckStep : truckRouteRestult.getPaths().get(0).getSteps()) {
                            builder.addPoints(AMapUtil.getLatLngListForLatLonPoint(truckStep.getPolyline()));
                            builder.addDuration(truckStep.getDuration());
                            builder.addDistance(truckStep.getDistance());
                        }
                        builder.addPoint(AMapUtil.getLatLng(truckRouteRestult.getTargetPos()));
                        result = builder.build();
                    }
                }

                return result;
            }
        }
    }


    /**
     * Builds a car search. Page source and industry stay in the builder until build() copies them
     * over, while the other setters write straight into the instance; build() returns that same
     * instance on every call.
     */
    public static class Builder {
        private RouteSearchEx mRouteSearch;
        private String mPageFrom;
        private String mIndustry;

        public Builder() {
            mRouteSearch = new RouteSearchEx(AliMiddleWare.getApp(), TYPE_CAR);
        }

        public Builder setStart(LatLng start) {
            mRouteSearch.mStart = start;
            return this;
        }

        public Builder setDestination(LatLng destination) {
            mRouteSearch.mDestination = destination;
            return this;
        }

        public Builder setPageFrom(String pageFrom) {
            mPageFrom = pageFrom;
            return this;
        }

        public Builder setIndustry(String industry) {
            mIndustry = industry;
            return this;
        }

        public Builder setPassedByPoints(List<LatLng> passedByPoints) {
            mRouteSearch.mPassedByPoints = passedByPoints;
            return this;
        }

        public Builder setListener(RouteSearchListener listener) {
            mRouteSearch.mRouteSearchListener = listener;
            return this;
        }

        public RouteSearchEx build() {
            mRouteSearch.mPageFrom = mPageFrom;
            mRouteSearch.mIndustry = mIndustry;
            return mRouteSearch;
        }
    }

    /**
     * Builds a truck search. It adds plate, truck size, dimension, weight, load and axis values to
     * what the car builder offers; page source and industry are copied in only by build().
     */
    public static class Builder4Truck {
        private RouteSearchEx mRouteSearch;
        private String mPageFrom;
        private String mIndustry;

        public Builder4Truck() {
            mRouteSearch = new RouteSearchEx(AliMiddleWare.getApp(), TYPE_TRUCK);
        }

        public Builder4Truck setPageFrom(String pageFrom) {
            mPageFrom = pageFrom;
            return this;
        }

        public Builder4Truck setIndustry(String industry) {
            mIndustry = industry;
            return this;
        }

        public Builder4Truck setStart(LatLng start) {
            mRouteSearch.mStart = start;
            return this;
        }

        public Builder4Truck setDestination(LatLng destination) {
            mRouteSearch.mDestination = destination;
            return this;
        }

        public Builder4Truck setPassedByPoints(List<LatLng> passedByPoints) {
            mRouteSearch.mPassedByPoints = passedByPoints;
            return this;
        }

        public Builder4Truck setTruckSize(int truckSize) {
            mRouteSearch.mTruckSize = truckSize;
            return this;
        }

        public Builder4Truck setPlateProvince(String province) {
            mRouteSearch.mPlateProvince = province;
            return this;
        }

        public Builder4Truck setPlateNumber(String number) {
            mRouteSearch.mPlateNumber = number;
            return this;
        }

        public Builder4Truck setTruckWidth(float width) {
            mRouteSearch.mTruckWidth = width;
            return this;
        }

        public Builder4Truck setTruckHeight(float height) {
            mRouteSearch.mTruckHeight = height;
            return this;
        }

        public Builder4Truck setTruckWeight(float weight) {
            mRouteSearch.mTruckWeight = weight;
            return this;
        }

        public Builder4Truck setTruckLoad(float load) {
            mRouteSearch.mTruckLoad = load;
            return this;
        }

        public Builder4Truck setTruckAxis(float axis) {
            mRouteSearch.mTruckAxis = axis;
            return this;
        }

        public Builder4Truck setListener(RouteSearchListener listener) {
            mRouteSearch.mRouteSearchListener = listener;
            return this;
        }

        public RouteSearchEx build() {
            mRouteSearch.mPageFrom = mPageFrom;
            mRouteSearch.mIndustry = mIndustry;
            return mRouteSearch;
        }
    }
}
