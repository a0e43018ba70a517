/*
 * Builds one JSON record per tracking call and keeps the newest records in memory. hit, hitS and
 * hitH all funnel into the synchronized record method and differ only in the type they stamp. init
 * stores the app facts, and initHunterAdapter supplies the adapter that shapes sampling, extra
 * fields, capacity and logging. Without an adapter, every record is kept and logged, capped at
 * 100.
 */
package com.milavan.hunter.sdk;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.base.HunterAdapter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Event tracking: each hit becomes a record with the app facts, the adapter's fixed and per-call
 * fields and the event's own fields. Records are sampled (dPSampling out of 10000), logged unless
 * the adapter forbids it, and the newest recordsCapacity of them are kept.
 */
public class HunterTrack {

    private static final String TAG = "HunterTrack";
    /**
     * Eager singleton; the record deque is guarded by this instance's monitor through the
     * synchronized methods.
     */
    private static final HunterTrack sInstance = new HunterTrack();

    private final Deque<JSONObject> mRecords = new ArrayDeque<>();
    private final Random mRandom = new Random();
    private HunterAdapter mAdapter;
    private String mVersion;
    private String mTtid;
    private String mAppKey;

    public static HunterTrack getInstance() {
        return sInstance;
    }

    public void init(Context context, String version, String ttid, String appKey, boolean debug) {
        mVersion = version;
        mTtid = ttid;
        mAppKey = appKey;
    }

    public void initHunterAdapter(HunterAdapter adapter) {
        mAdapter = adapter;
    }

    public void hit(String eventId, String pageName, Map<String, Object> params) {
        record("hit", eventId, pageName, params, null);
    }

    public void hit(String eventId, String pageName, Map<String, Object> params, FlexPlan[] plans) {
        record("hit", eventId, pageName, params, plans);
    }

    /**
     * A status event.
     */
    public void hitS(String eventId, String pageName, Map params) {
        record("status", eventId, pageName, params, null);
    }

    /**
     * A high-priority event: kept whatever the sampling.
     */
    public void hitH(String eventId, String pageName, Map params) {
        record("high", eventId, pageName, params, null);
    }

    /**
     * The kept records, oldest first.
     */
    public synchronized List<JSONObject> getRecords() {
        // The copy is taken under the lock, so callers can iterate it while later record calls
        // change the deque.
        return new ArrayList<>(mRecords);
    }

    private synchronized void record(String type, String eventId, String pageName, Map params, FlexPlan[] plans) {
        HunterAdapter adapter = mAdapter;
        // nextInt(10000) draws 0..9999, and the record is dropped when the draw is at least
        // dPSampling, so dPSampling 300 keeps about 3 in 100. High-priority records, and every
        // record made before an adapter is set, skip this check.
        if (adapter != null && !"high".equals(type) && mRandom.nextInt(10000) >= adapter.dPSampling()) {
            return;
        }
        JSONObject record = new JSONObject();
        record.put("type", type);
        record.put("event", eventId);
        record.put("page", pageName);
        record.put("time", System.currentTimeMillis());
        record.put("version", mVersion);
        record.put("ttid", mTtid);
        record.put("appKey", mAppKey);
        // Keys are written in order, so each later map can overwrite the built-in keys above and
        // the maps before it: per-call adapter fields replace fixed ones, and event params replace
        // both.
        if (adapter != null) {
            putAll(record, adapter.constPreInfo());
            putAll(record, adapter.dynamicPreInfo());
        }
        putAll(record, params);
        if (plans != null) {
            record.put("plans", plans);
        }
        // A capacity below 1 is raised to 1 so there is always room. For example, with capacity 3
        // and 3 stored records, the oldest is evicted before the add, leaving 3.
        int capacity = adapter != null ? Math.max(1, adapter.recordsCapacity()) : 100;
        // A loop rather than a single poll, so lowering recordsCapacity between calls trims the
        // deque in one pass.
        while (mRecords.size() >= capacity) {
            mRecords.pollFirst();
        }
        mRecords.addLast(record);
        // Logging happens inside the lock, after the record is stored, using the fastjson text of
        // the record.
        if (adapter == null || !adapter.forbidLog()) {
            Log.d(TAG, JSON.toJSONString(record));
        }
    }

    /**
     * A null map is skipped. Keys of any type are stored by their String.valueOf form, so a null
     * key becomes "null", and the keys 1 and "1" collide.
     */
    private static void putAll(JSONObject record, Map map) {
        if (map != null) {
            for (Object key : map.keySet()) {
                record.put(String.valueOf(key), map.get(key));
            }
        }
    }
}
