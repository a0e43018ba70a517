/*
 * One callback per finished mtop call, carrying its request, response and start time.
 */
package com.milavan.bgx.mtop;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Told the outcome of each mtop call, with the time the call started.
 */
public interface ICNMTopMonitor {
    void reportNetResult(MtopRequest request, MtopResponse response, long startTime);
}
