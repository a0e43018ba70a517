/*
 * Wraps a single TransportTask in a CommonData-based result, which is stored and returned by
 * reference with no checks.
 */
package com.milavan.tmsx.app.android.sdk.dto;

public class SingleTaskResult extends CommonData {
    private TransportTask transportTask;

    public TransportTask getTransportTask() {
        return transportTask;
    }

    public void setTransportTask(TransportTask transportTask) {
        this.transportTask = transportTask;
    }
}
