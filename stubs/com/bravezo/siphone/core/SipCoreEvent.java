// Stand-in for the SIP phone SDK: the states and modes it reports and takes.
package com.bravezo.siphone.core;

public class SipCoreEvent {

    public enum CallState {
        Idle,
        OutgoingInit,
        OutgoingProgress,
        OutgoingRinging,
        Connected,
        CallEnd,
        CallReleased,
        Error
    }

    public enum RegistrationState {
        None,
        Progress,
        Ok,
        Cleared,
        Failed
    }

    public enum MediaType {
        RTPVoice,
        RTPVideo,
        WebrtcVoice,
        WebrtcVideo
    }

    public enum TimerType {
        TimerType_handle,
        TimerType_thread
    }

    public enum TransferMode {
        TransferMode_Udp,
        TransferMode_Tcp,
        TransferMode_Tls
    }

    public enum VideoMode {
        Webrtc_Fit,
        Webrtc_Fill
    }

    /** Video statistics of a call. */
    public static class VedioInfo {
        public int width;
        public int height;
        public int frameRate;
    }
}
