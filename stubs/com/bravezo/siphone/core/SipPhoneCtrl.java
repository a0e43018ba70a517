// Stand-in for the SIP phone SDK: keeps the phone's settings, sets up a call and reports its states to the app's listener; no signalling or audio, the far end's answers come through OnRemoteEvent.
package com.bravezo.siphone.core;

import android.content.Context;

public class SipPhoneCtrl {

    public interface OneInitParamCallBack {
        void onInitResult(int flag);
    }

    public interface IEvent {
        void onCallStateChanged(SipCoreCall call, SipCoreEvent.CallState state, String detailInfo);

        void onRegistrationStateChanged(SipCoreEvent.RegistrationState state, String detailInfo);

        void onMessage(int nRet, String msg);

        void onDebugEvent(String tag, String info);

        void onScreenRecord(String recordPath);

        void onMediaConsultation(String tag, String info);

        void onInitialStatusChange(int status, String info);

        void onMediaStatics(SipCoreEvent.VedioInfo vedioInfo);

        void onFacePositionChanged(int channelId, int faceCount, int isKeyChannel);

        void onInfo(String tag, String info);
    }

    public static final int INIT_OK = 200;
    public static final int INIT_BAD_PARAM = 400;

    private static final SipPhoneCtrl INSTANCE = new SipPhoneCtrl();

    private final SipCoreConfig config = new SipCoreConfig();
    private SipCoreCall call = new SipCoreCall();
    private boolean initialised;
    private boolean muted;
    private boolean speaker;

    public static SipPhoneCtrl Instance() {
        return INSTANCE;
    }

    public SipCoreConfig GetConfig() {
        return config;
    }

    public void SetSdkId(String sdkId) {
        config.sdkId = sdkId;
    }

    public void SetNumber(String number) {
        config.number = number;
    }

    public void SetAuthName(String authName) {
        config.authName = authName;
    }

    public void SetPassWord(String passWord) {
        config.passWord = passWord;
    }

    public void SetDomain(String domain) {
        config.domain = domain;
    }

    public void SetServer(String server) {
        config.server = server;
    }

    public String GetServer() {
        return config.server;
    }

    public void SetServerPort(int port) {
        config.serverPort = port;
    }

    public void SetTraceFlag(int flag) {
        config.traceFlag = flag;
    }

    public void SetFileFlag(int flag) {
        config.fileFlag = flag;
    }

    public void SetDefaultCodec(int codec) {
        config.defaultCodec = codec;
    }

    public void SetDefaultVCodec(int codec) {
        config.defaultVCodec = codec;
    }

    public void SetSurpportVedio(boolean support) {
        config.supportVideo = support;
    }

    public void SetSipHeartBeatInterval(int seconds) {
        config.heartBeatInterval = seconds;
    }

    public void SetSipHeartBeatType(int type) {
        config.heartBeatType = type;
    }

    public void SetTimerType(SipCoreEvent.TimerType type) {
        config.timerType = type;
    }

    public void SetAutoRegister(boolean auto) {
        config.autoRegister = auto;
    }

    public void SetSipService(boolean service) {
        config.sipService = service;
    }

    public void SetXPath(String path) {
        config.xPath = path;
    }

    public void SetTransferMode(SipCoreEvent.TransferMode mode) {
        config.transferMode = mode;
    }

    public void SetServiceKey(String key) {
        config.serviceKey = key;
    }

    public void SetLoadSingleMediaLib(boolean single) {
        config.loadSingleMediaLib = single;
    }

    public void SetVideoMode(SipCoreEvent.VideoMode mode) {
        config.videoMode = mode;
    }

    public void SetMeidaType(SipCoreEvent.MediaType type) {
        config.mediaType = type;
    }

    public void SetCallStatics(boolean statics) {
        config.callStatics = statics;
    }

    public void RegisterEvent(IEvent event) {
        SipCoreCenter.instance().register(event);
    }

    /** Answers INIT_OK once the number and server are set, else INIT_BAD_PARAM. */
    public void Initial(Context context, OneInitParamCallBack callBack) {
        int flag;
        synchronized (this) {
            boolean ok = context != null && notEmpty(config.number) && notEmpty(config.server);
            config.context = context == null ? null : context.getApplicationContext();
            initialised = ok;
            flag = ok ? INIT_OK : INIT_BAD_PARAM;
        }
        SipCoreUtils.setContext(context);
        SipCoreCenter.instance().initialStatus(flag, flag == INIT_OK ? "initialised" : "number or server missing");
        if (callBack != null) {
            callBack.onInitResult(flag);
        }
    }

    /** Releases a call still going and forgets the app's listeners. */
    public void UnInitial() {
        SipCoreCall active;
        synchronized (this) {
            active = isActive() ? call : null;
            initialised = false;
        }
        if (active != null) {
            SipCoreCenter.instance().callState(active, SipCoreEvent.CallState.CallReleased, "uninitialised");
        }
        SipCoreCenter.instance().clear();
    }

    /** Starts a call to callee ("number@server"); false when not initialised or a call is going. */
    public boolean DoCall(String callee, String extraHeader) {
        SipCoreCall newCall;
        synchronized (this) {
            if (!initialised || isActive() || !notEmpty(callee)) {
                return false;
            }
            newCall = new SipCoreCall();
            newCall.sNum = callee;
            newCall.extraHeader = extraHeader;
            newCall.mediaType = config.mediaType;
            call = newCall;
            muted = false;
        }
        SipCoreCenter.instance().callState(newCall, SipCoreEvent.CallState.OutgoingInit, "");
        SipCoreCenter.instance().callState(newCall, SipCoreEvent.CallState.OutgoingProgress, "");
        return true;
    }

    /**
     * What the far end (the network) answers for the current call: OutgoingRinging, Connected,
     * CallEnd or Error, with its SIP code and reason.
     */
    public void OnRemoteEvent(SipCoreEvent.CallState state, int code, String description) {
        SipCoreCall current;
        synchronized (this) {
            if (!isActive()) {
                return;
            }
            current = call;
            current.nCode = code;
            current.sDescription = description == null ? "" : description;
        }
        SipCoreCenter.instance().callState(current, state, current.sDescription);
    }

    /** Hangs up the current call. */
    public void Disconnect() {
        SipCoreCall current;
        synchronized (this) {
            if (!isActive()) {
                return;
            }
            current = call;
        }
        SipCoreCenter.instance().callState(current, SipCoreEvent.CallState.CallEnd, "local hangup");
    }

    public SipCoreCall GetSipCall() {
        return call;
    }

    public void Mute(boolean mute) {
        muted = mute;
    }

    public boolean IsMute() {
        return muted;
    }

    /** Switches between earpiece and speaker. */
    public void SetSpeakMode() {
        speaker = !speaker;
    }

    public boolean IsSpeakMode() {
        return speaker;
    }

    /** Sends a key tone (0-9, 10 = *, 11 = #) on a connected call. */
    public boolean SendDtmf(int dtmf, int duration) {
        synchronized (this) {
            if (call.callState != SipCoreEvent.CallState.Connected || dtmf < 0 || dtmf > 11) {
                return false;
            }
            call.dtmf += dtmf < 10 ? String.valueOf(dtmf) : (dtmf == 10 ? "*" : "#");
        }
        return true;
    }

    private boolean isActive() {
        SipCoreEvent.CallState state = call.callState;
        return state != SipCoreEvent.CallState.Idle && state != SipCoreEvent.CallState.CallEnd
                && state != SipCoreEvent.CallState.CallReleased && state != SipCoreEvent.CallState.Error;
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
