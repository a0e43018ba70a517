/*
 * Wraps one ErrorEvent, which is set at construction and read back through the getter; the class
 * holds no other state.
 */
package com.milavan.tmsx.app.android.sdk.mtop.event;

public class BaseErrorEvent {
    private ErrorEvent errorEvent;

    public BaseErrorEvent(ErrorEvent errorEvent) {
        this.errorEvent = errorEvent;
    }

    public ErrorEvent getErrorEvent() {
        return errorEvent;
    }
}
