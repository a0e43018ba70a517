/*
 * Callback that a started screen answers through TicketManager; Result carries any object.
 */
package com.milavan.wireless.sdk.router.ticket;

/**
 * Answer of a screen started for a result; null result means it closed without one.
 */
public interface RouteCallback {

    void onResult(Result result);

    class Result {
        public final Object data;

        public Result(Object data) {
            this.data = data;
        }
    }
}
