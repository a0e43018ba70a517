/*
 * Reports whether a scan started, with a message string alongside the success flag.
 */
package com.milavan.wireless.android.sdk.omnipotent.event;

/**
 * description：IoT Scan Started Event
 */
public class ScanStartedEvent {
    public boolean success;

    public String msg;

    public ScanStartedEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }
}
