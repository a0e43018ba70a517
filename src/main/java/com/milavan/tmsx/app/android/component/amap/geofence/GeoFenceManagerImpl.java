/*
 * Wraps the AMap GeoFenceClient so callers can add circular or polygon fences, remove them, and
 * get enter, exit and stay events. Fence creation is asynchronous: the SDK reports created fences
 * to onGeoFenceCreateFinished, which records their fence ids and custom ids in two lists. start()
 * makes the client send fence events as broadcasts with a private action and registers this object
 * as their receiver. onReceive forwards an event to the callback only when its fence id or custom
 * id is in those lists, so broadcasts with the same action for fences this instance never created
 * are dropped. Removal takes ids out of the lists so later events for them are not forwarded.
 */
package com.milavan.tmsx.app.android.component.amap.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.maps.model.LatLng;
import com.milavan.tmsx.middleware.utils.AMapUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceManagerImpl extends BroadcastReceiver implements IGeoFenceManager, GeoFenceListener {

    private final String TAG = "GeoFenceManagerImpl";

    private Context mContext;
    private IGeoFenceCallback mCallback;
    private GeoFenceClient mGeoFenceClient;
    /**
     * Filled by create results and emptied by removals, and onReceive matches event ids against
     * them. A custom id used twice appears twice, and each remove() call drops one occurrence.
     */
    private List<String> fenceIdList = new ArrayList<String>();
    private List<String> customIdList = new ArrayList<String>();

    /**
     * The client tags fence broadcasts with this action. onReceive returns early for any other
     * action, including the connectivity change that the filter also matches.
     */
    private final String ACTION_GEO_FENCE = "com.milavan.tmsx.app.android.geofence";

    /**
     * Keeps the receiver from being registered twice, and keeps unregisterReceiver from being
     * called when nothing is registered, which Android rejects with an exception.
     */
    private boolean isStarted = false;



    public GeoFenceManagerImpl(Context context, IGeoFenceCallback callback) {
        mContext = context;
        mCallback = callback;

        mGeoFenceClient = new GeoFenceClient(context);
        // Without this listener, create results would never reach onGeoFenceCreateFinished, and
        // the id lists would stay empty.
        mGeoFenceClient.setGeoFenceListener(this);
    }

    @Override
    public void setActivateAction(int activateAction) {
        // Takes an OR of the ACTION_* bits. For example, ACTION_IN | ACTION_OUT = 3 asks for enter
        // and exit events.
        mGeoFenceClient.setActivateAction(activateAction);
    }

    @Override
    public void addGeoFence(LatLng latLng, float radius) {
        // A fence with a null custom id can be matched only by its fence id, and
        // removeGeoFence(customId) can never select it.
        addGeoFence(latLng, radius, null);
    }

    @Override
    public void addGeoFence(LatLng latLng, float radius, String customId) {
        // Returns before the fence exists; its ids are recorded only once onGeoFenceCreateFinished
        // runs.
        mGeoFenceClient.addGeoFence(AMapUtil.getDPoint(latLng), radius, customId);
    }

    @Override
    public void addGeoFence(List<LatLng> polygonPoints) {
        addGeoFence(polygonPoints, null);
    }

    @Override
    public void addGeoFence(List<LatLng> polygonPoints, String customId) {
        mGeoFenceClient.addGeoFence(AMapUtil.getDPointList(polygonPoints), customId);
    }

    @Override
    public void removeGeoFence(String customId) {
        // Scans every fence the client holds, so all fences sharing this custom id are removed,
        // not just the first. customId must be non-null, since equals is called on it.
        List<GeoFence> geoFenceList = mGeoFenceClient.getAllGeoFence();
        for (GeoFence fence : geoFenceList) {
            if (customId.equals(fence.getCustomId())) {
                mGeoFenceClient.removeGeoFence(fence);
                fenceIdList.remove(fence.getFenceId());
                customIdList.remove(fence.getCustomId());
            }
        }
    }

    @Override
    public void removeAllGeoFence() {
        // The no-argument SDK call drops every fence in the client, and the lists are cleared to
        // match.
        mGeoFenceClient.removeGeoFence();
        fenceIdList.clear();
        customIdList.clear();
    }

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customizedId) {
        LogUtil.i(TAG, "onGeoFenceCreateFinished   <---");
        LogUtil.i(TAG, "onGeoFenceCreateFinished   errorCode = " + errorCode + ", customId = " + customizedId);
        LogUtil.v(TAG, "onGeoFenceCreateFinished   geoFenceList = " + JSON.toJSONString(geoFenceList));

        // The error code is only logged; the loop below records whatever fences the list holds in
        // either case.
        if (errorCode == 0) {
            LogUtil.i(TAG, "onGeoFenceCreateFinished   success.");
        } else {
            LogUtil.e(TAG, "onGeoFenceCreateFinished   failed.");
        }

        for (GeoFence fence : geoFenceList) {
            fenceIdList.add(fence.getFenceId());
            // A fence without a custom id is tracked by fence id only.
            if (fence.getCustomId()!= null) {
                customIdList.add(fence.getCustomId());
            }
        }

        LogUtil.i(TAG, "onGeoFenceCreateFinished   --->");
    }

    @Override
    public void start() {
        if (!isStarted) {
            // Must run before events can arrive as broadcasts carrying ACTION_GEO_FENCE.
            mGeoFenceClient.createPendingIntent(ACTION_GEO_FENCE);

            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction(ACTION_GEO_FENCE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The flag overload exists from API 33. Not-exported limits delivery to broadcasts
                // sent from within the app.
                mContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(this, filter);
            }
            isStarted = true;
        }
    }

    @Override
    public void stop() {
        if (isStarted) {
            // The flag is cleared before unregistering, so a later start() registers again.
            isStarted = false;
            mContext.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i(TAG, "onReceive   <---");

        String action = intent.getAction();

        if (!action.equals(ACTION_GEO_FENCE)) {
            LogUtil.w(TAG, "onReceive, interrupt");
            return;
        }

        // With no callback, the event is logged and dropped.
        if (mCallback != null) {
            Bundle bundle = intent.getExtras();
            // The status is one of the SDK's GeoFence.STATUS_* values. Any other than in, out and
            // stayed (a location failure, unknown) reaches the callback with no call.
            int status = bundle.getInt("event");
            String customId = bundle.getString("customId");
            String fenceId = bundle.getString("fenceid");

            LogUtil.v(TAG, "onReceive   status = " + status
                    + ", customId = " + customId
                    + ", fenceId = " + fenceId);

            // 检查是否属于当前实例的围栏
            if (fenceIdList.contains(fenceId)
                    || customIdList.contains(customId)) {
                LogUtil.i(TAG, "onReceive, notify the callback.");

                // The callback receives the custom id, which is null for fences added without one.
                switch (status) {
                    case GeoFence.STATUS_IN:
                        mCallback.onFenceIn(customId);
                        break;
                    case GeoFence.STATUS_OUT:
                        mCallback.onFenceOut(customId);
                        break;
                    case GeoFence.STATUS_STAYED:
                        mCallback.onFenceStay(customId);
                        break;
                    default:
                        break;
                }
            } else {
                LogUtil.e(TAG, "onReceive, the fence doesn't belong to current instance.");
            }
        }

        LogUtil.i(TAG, "onReceive   --->");
    }

}
