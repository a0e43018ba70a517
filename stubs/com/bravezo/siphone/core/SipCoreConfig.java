// Stand-in for the SIP phone SDK: the account, server and media settings of the phone.
package com.bravezo.siphone.core;

import android.content.Context;

public class SipCoreConfig {
    Context context;
    String sdkId;
    String number;
    String authName;
    String passWord;
    String domain;
    String server;
    int serverPort;
    int traceFlag;
    int fileFlag;
    int defaultCodec;
    int defaultVCodec;
    boolean supportVideo;
    int heartBeatInterval;
    int heartBeatType;
    SipCoreEvent.TimerType timerType = SipCoreEvent.TimerType.TimerType_handle;
    boolean autoRegister;
    boolean sipService;
    String xPath;
    SipCoreEvent.TransferMode transferMode = SipCoreEvent.TransferMode.TransferMode_Udp;
    String serviceKey;
    boolean loadSingleMediaLib;
    SipCoreEvent.VideoMode videoMode = SipCoreEvent.VideoMode.Webrtc_Fit;
    SipCoreEvent.MediaType mediaType = SipCoreEvent.MediaType.RTPVoice;
    boolean callStatics;
    String logPath = "";
    String logServer = "";
    int logServerPort;
    boolean cinLog;
    String cinLogServerPort = "";

    public Context getContext() {
        return context;
    }

    public String getSdkId() {
        return sdkId;
    }

    public String getNumber() {
        return number;
    }

    public String getServer() {
        return server;
    }

    public int getFileFlag() {
        return fileFlag;
    }

    public SipCoreEvent.MediaType getMeidaType() {
        return mediaType;
    }

    /** Whether media statistics are recorded for each call. */
    public boolean getRecordMediaStat() {
        return callStatics;
    }

    public String getLogPath() {
        return logPath;
    }

    public String getLogServer() {
        return logServer;
    }

    public int getLogServerPort() {
        return logServerPort;
    }

    public boolean getCinLog() {
        return cinLog;
    }

    public String getCinLogServerPort() {
        return cinLogServerPort;
    }
}
