// Stand-in for the SIP phone SDK's event hub: hands the phone's events to the app's registered listener.
package com.bravezo.siphone.core;

import java.util.concurrent.CopyOnWriteArrayList;

public class SipCoreCenter {
    private static final SipCoreCenter INSTANCE = new SipCoreCenter();

    private final CopyOnWriteArrayList<SipPhoneCtrl.IEvent> events = new CopyOnWriteArrayList<>();

    public static SipCoreCenter instance() {
        return INSTANCE;
    }

    void register(SipPhoneCtrl.IEvent event) {
        if (event != null) {
            events.addIfAbsent(event);
        }
    }

    void clear() {
        events.clear();
    }

    /** No audio packets went out in the last interval. */
    public void InvokeAudioSendPackageError() {
        info("audio", "send package error");
    }

    /** No audio packets came in the last interval. */
    public void InvokeAudioReceivePackageError() {
        info("audio", "receive package error");
    }

    void callState(SipCoreCall call, SipCoreEvent.CallState state, String detail) {
        call.callState = state;
        for (SipPhoneCtrl.IEvent event : events) {
            event.onCallStateChanged(call, state, detail);
        }
    }

    void initialStatus(int status, String info) {
        for (SipPhoneCtrl.IEvent event : events) {
            event.onInitialStatusChange(status, info);
        }
    }

    void info(String tag, String info) {
        SipCoreUtils.log(android.util.Log.INFO, "sipcore-android", tag + ": " + info + "\n");
        for (SipPhoneCtrl.IEvent event : events) {
            event.onInfo(tag, info);
        }
    }
}
