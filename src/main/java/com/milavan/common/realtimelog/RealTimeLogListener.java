/*
 * Callbacks for the outcome of one real-time log send.
 */
package com.milavan.common.realtimelog;

public interface RealTimeLogListener {

    void onSuccess(RealTimeLogResult realTimeLogResult);

    void onFailure(RealTimeLogResult realTimeLogResult);
}
