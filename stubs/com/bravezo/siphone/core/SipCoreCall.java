// Stand-in for the SIP phone SDK: one call (number, state, last code) and its media counters.
package com.bravezo.siphone.core;

public class SipCoreCall {
    public String sNum;
    public SipCoreEvent.CallState callState = SipCoreEvent.CallState.Idle;
    public SipCoreEvent.MediaType mediaType = SipCoreEvent.MediaType.RTPVoice;
    public int nCode;
    public String sDescription = "";
    public String extraHeader;
    public String dtmf = "";
    public final RtcQuality rtcQuality = new RtcQuality();
    public final RtcStatistics rtcStatistics = new RtcStatistics();

    /** Jitter, round trip (ms) and lost packets; no media flows in the stand-in, so they stay 0. */
    public static class RtcQuality {
        public int audioJitter;
        public int audioRtt;
        public int audioLost;
        public int videoJitter;
        public int videoRtt;
        public int videoLost;
    }

    /** Packets and bytes sent and received. */
    public static class RtcStatistics {
        public int audioPacketsSent;
        public int audioBytesSent;
        public int audioPacketsReceived;
        public int audioBytesReceived;
        public int videoPacketsSent;
        public int videoBytesSent;
        public int videoPacketsReceived;
        public int videoBytesReceived;
    }
}
