/*
 * Contract only: a caller starts a collector, reads getLastCollectInfo for the latest result and
 * stops it, with getInfoCategory naming what the array holds.
 */
package com.milavan.sdk.environmentinfo.inter;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;

/**
 * Collects one category of facts about the device's surroundings (nearby Bluetooth devices, ...).
 */
public interface IEnviromentInfoCollector {

    /**
     * Starts collecting after delay ms, repeating every period ms where the source needs it.
     */
    boolean startCollect(Context context, long period, long delay);

    boolean stopCollect(Context context);

    JSONArray getLastCollectInfo();

    String getInfoCategory();
}
