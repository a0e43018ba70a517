/*
 * Implemented by the host and read by HunterTrack on every record; dPSampling is compared with a
 * draw from 0 to 9999, so 10000 keeps every sampled record and 0 keeps none.
 */
package com.milavan.hunter.base;

import java.util.Map;

/**
 * The host's tracking settings: how many records to keep, whether to log, the fields added to
 * every record (fixed and per call), and the sampling rate out of 10000.
 */
public interface HunterAdapter {
    int recordsCapacity();

    boolean forbidLog();

    Map<String, Object> constPreInfo();

    Map<String, Object> dynamicPreInfo();

    int dPSampling();

    StatsBehavior customStats();
}
