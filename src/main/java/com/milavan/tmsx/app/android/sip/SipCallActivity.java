/*
 * Runs one outgoing VoIP call screen. It reads the number and two JSON extras from the launching
 * intent, asks the server for an RTC id and then a token, and only then configures and starts the
 * shared SIP controller. launchCall checks permissions before the screen starts. The chain
 * onCreate → makeCall → actualCall runs inside network and SDK callbacks, and the settings, event
 * listener and UnInitial all act on the same controller. Call-state events drive the status text
 * and close the screen, and the buttons mute, toggle the speaker, hang up or send the extension as
 * DTMF tones. When the server turns on its fallback plan or SIP setup fails, the number goes to
 * the system dialer instead.
 */
package com.milavan.tmsx.app.android.sip;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.zpb.R;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.tmsx.app.android.component.weex.route.utils.RemoteSPUtils;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.app.android.utils.IntentUtil;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.app.android.widget.CustomInputDialog;
import com.milavan.tmsx.middleware.utils.AppUtil;
import com.milavan.wireless.divine.sdk.tool.SlsStatTool;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.bravezo.siphone.core.SipCoreCall;
import com.bravezo.siphone.core.SipCoreEvent;
import com.bravezo.siphone.core.SipPhoneCtrl;
import com.bravezo.siphone.websocket.WebSocketCtrl;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * initView fills the string fields once, and the request, call and tracking callbacks read them
 * later. Each report map is built from these fields, so a field that is still null, such as
 * extensionNum without an extension, goes into the map as null.
 */
public class SipCallActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Taken from SipPhoneCtrl.Instance() in the constructor, so this screen drives that controller
     * for its whole life. onDestroy calls UnInitial on it.
     */
    private SipPhoneCtrl mSipPhoneCtrl;
    private Handler _mHandler;
    /**
     * Holds the raw callNumber extra until initView normalizes it. After that it is only the main
     * number, without country prefix or extension, and it is the value that is dialed, shown and
     * reported.
     */
    private String phoneNum;
    private String mBizCode;
    /**
     * After initView this is the extra JSON with every value URL-encoded, or null when the intent
     * carried none. It is sent as extraData in the RTC id request and appended to the SIP header
     * in actualCall.
     */
    private String mExtraData;
    private String mOtherExtraData;
    /**
     * Read from otherExtra in initView. It stays null when otherExtra is absent or lacks the key,
     * and it is sent as the phone field of the RTC id request.
     */
    private String followUpContactPhone;
    /**
     * True only when otherExtra has phoneType equal to REAL. In that case initView masks the
     * number it shows.
     */
    private boolean desensitizedNumber;
    TextView textCallNo;
    TextView textStatus;
    LinearLayout layoutInfo;
    RelativeLayout remoteContainer;
    LinearLayout layoutTool;
    Button btMute;
    Button btAnswer;
    Button btHandOff;
    Button btSpeaker;
    TextView textName;
    TextView textAddress;
    TextView textGoods;
    /**
     * The part after the separator found in initView, or null. The extension dialog appends '#' to
     * it in place, so later reports may carry it with a trailing '#'.
     */
    private String extensionNum;
    private String mainPhoneNum;
    private Button btnExtensionNum;
    /**
     * Kept as a field so onDestroy can dismiss a dialog that is still showing. Each tap on the
     * extension button replaces it with a new dialog.
     */
    private CustomInputDialog inputDialog;

    /**
     * Both flags start false and are flipped by their buttons. They choose the button icons.
     */
    private boolean mMuted = false;
    private boolean mSpeaker = false;

    private boolean openFaceDetect = true;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    public SipCallActivity() {
        super();
        mSipPhoneCtrl = SipPhoneCtrl.Instance();
        _mHandler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up every view and may
        // finish the activity when no number is given.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_landscape);
        initView();
        if (isFinishing()) {
            return; // no number: initView closed the screen
        }

        // First request of the chain: it asks for an RTC id for this business code, follow-up
        // phone and encoded extra data. Its result feeds both initSipParam and the token request
        // in makeCall.
        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = "mtop.milavan.transport.synergy.chopper.facade.service.applyRtcId";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", mBizCode);
        jsonObject.put("phone", followUpContactPhone);
        jsonObject.put("extraData", mExtraData);
        mtopRequestParams.data = jsonObject;
        HxNetworkSdk.getInstance().requestMtop(mtopRequestParams, new HxRequestListener<RtcIdDto, Object>() {
            @Override
            public void onSuccess(RtcIdDto response, Map<String, List<String>> headers) {
                // The response can arrive after the user has left. Returning here keeps the
                // callback from configuring SIP or dialing for a closed screen.
                if (SipCallActivity.this.isFinishing() || SipCallActivity.this.isDestroyed()) {
                    return;
                }
                if (response != null
                        && response.getData() != null
                        && response.getData().getData() != null) {
                    RtcIdDto.RtcInfo data = response.getData().getData();
                    // When the server turns on the fallback plan, no SIP setup happens. The main
                    // number goes to the system dialer and this screen closes.
                    if (data.isPreplanSwitch()) {
                        // Fallback plan: use the system dialer instead of VoIP
                        IntentUtil.callPhone(SipCallActivity.this, phoneNum, null);
                        SipCallActivity.this.finish();
                    } else {
                        // initSipParam must run before makeCall, because actualCall builds its
                        // call target from GetServer, which is set here.
                        initSipParam(data);
                        makeCall(data);
                    }
                }else {
                    // Missing data shows a toast only. The screen stays open and no call is
                    // started.
                    ToastUtil.show("\u670d\u52a1\u7aef\u6570\u636e\u5f02\u5e38");
                }
            }

            @Override
            public void onFailure(String retCode, String retMsg, Map<String, List<String>> headers, Object data) {
                // Failure shows the server message and leaves the screen open. This path does no
                // fallback dialing.
                ToastUtil.show(retMsg);
            }
        });

    }

    /**
     * Second request: it trades the RTC id for a token under the same business code, and on
     * success it passes both results to actualCall. A response with missing data does nothing, so
     * the screen stays open without a call.
     */
    private void makeCall(RtcIdDto.RtcInfo data) {
        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = "mtop.milavan.transport.synergy.chopper.facade.service.applyToken";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", mBizCode);
        jsonObject.put("rtcId", data.getRtcId());
        mtopRequestParams.data = jsonObject;
        HxNetworkSdk.getInstance().requestMtop(mtopRequestParams, new HxRequestListener<ApplyTokenDto, Object>() {
            @Override
            public void onSuccess(ApplyTokenDto response, Map<String, List<String>> headers) {
                // The same guard as in onCreate's callback, so a late token never starts a call
                // for a closed screen.
                if (SipCallActivity.this.isFinishing() || SipCallActivity.this.isDestroyed()) {
                    return;
                }
                if (response != null && response.getData() != null && response.getData().getData() != null) {
                    ApplyTokenDto.ApplyTokenInfo data1 = response.getData().getData();
                    actualCall(data,data1);

                }
            }

            @Override
            public void onFailure(String retCode, String retMsg, Map<String, List<String>> headers, Object data) {
                ToastUtil.show(retMsg);
            }
        });
    }

    /**
     * Builds the extra SIP header from segments joined by '|||'. With app id A and token T it is
     * Token:A|||X-CN-TOKEN:T. When extra was given, |||X-CN-REMARK: followed by the encoded extra
     * JSON is added at the end.
     */
    private void actualCall(RtcIdDto.RtcInfo rtcInfo, ApplyTokenDto.ApplyTokenInfo applyTokenInfo) {
        String extraHeader = "Token:"+rtcInfo.getAppId() + "|||X-CN-TOKEN:" +applyTokenInfo.getToken();
        if (mExtraData != null) {
            extraHeader += ("|||X-CN-REMARK:" + mExtraData);
        }
        // Copied into a final local so the anonymous callback below can capture it.
        final String finalExtraHeader = extraHeader;
        // Initial reports its result through onInitResult. All screen work in that callback is
        // moved to the main thread with runOnUiThread.
        mSipPhoneCtrl.Initial(SipCallActivity.this, new SipPhoneCtrl.OneInitParamCallBack() {
            @Override
            public void onInitResult(int flag) {
                Log.e("CallActivity", "onInitResult===>" + flag);
                SipCallActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("bizCode", mBizCode);
                        map.put("phoneNum", phoneNum);
                        map.put("extensionNum", extensionNum);
                        map.put("extra", mExtraData);
                        map.put("otherExtra", mOtherExtraData);
                        // Only flag 200 leads to dialing. Any other value takes the branch below
                        // and is reported as the error code.
                        if (flag == 200) {
                            // The target is number@server, for example 13812345678@<server>, where
                            // the server is the one set from the RTC info in initSipParam.
                            String sCallNum = String.format("%s@%s", phoneNum, mSipPhoneCtrl.GetServer());
                            boolean success = mSipPhoneCtrl.DoCall(sCallNum, finalExtraHeader);
                            // On success only a report is sent. From here on, progress is shown
                            // through the call-state events bound in bindSipEvent.
                            if (success) {
                                SlsStatTool.reportSls("", TmsUtConstants.Sls.SLS_VOIP_API, true, null, null, map);
                            } else {
                                textStatus.setText("\u547c\u53eb\u72b6\u6001\u9519\u8bef\uff0c\u4e0d\u5141\u8bb8\u5916\u547c");
                                ToastUtil.show("\u547c\u53eb\u72b6\u6001\u9519\u8bef,\u8bf7\u4f7f\u7528\u7cfb\u7edf\u7535\u8bdd\u62e8\u6253");
                                // When DoCall refuses, the system dialer opens with the same
                                // number. This branch does not close the screen.
                                IntentUtil.callPhone(SipCallActivity.this, phoneNum, null);
                                SipCoreCall sipCall = mSipPhoneCtrl.GetSipCall();
                                // The current call and its state can be null, so callState is
                                // added to the report only when both exist.
                                if (sipCall!=null&&sipCall.callState!=null){
                                    map.put("callState", sipCall.callState.toString());
                                }
                                SlsStatTool.reportSls("", TmsUtConstants.Sls.SLS_VOIP_API, false, String.valueOf(flag), "\u547c\u53eb\u72b6\u6001\u9519\u8bef", map);
                            }
                        } else {
                            textStatus.setText("\u521d\u59cb\u5316\u5931\u8d25\uff0c\u4e0d\u5141\u8bb8\u5916\u547c");
                            Log.e("CallActivity", "Sip\u521d\u59cb\u5316\u5931\u8d25");
                            ToastUtil.show("\u547c\u53eb\u72b6\u6001\u9519\u8bef,\u8bf7\u4f7f\u7528\u7cfb\u7edf\u7535\u8bdd\u62e8\u6253");
                            // An init failure also hands the number to the system dialer and
                            // reports the flag as the error code.
                            IntentUtil.callPhone(SipCallActivity.this, phoneNum, null);
                            SlsStatTool.reportSls("", TmsUtConstants.Sls.SLS_VOIP_API, false, String.valueOf(flag), "\u521d\u59cb\u5316\u5931\u8d25", map);
                        }
                    }
                });
            }
        });
        // This tracking hit runs right after Initial is called, before its result arrives. It is
        // recorded whether or not the call later succeeds.
        Map<String, Object> args = new HashMap<>();
        args.put("bizCode", mBizCode);
        args.put("phoneNum", phoneNum);
        args.put("extensionNum", extensionNum);
        args.put("extra", mExtraData);
        HunterTrack.getInstance().hit("voip_call", null, args);

    }

    @Override
    protected void onDestroy() {
        // A dialog that is still showing is dismissed so it does not outlive its window. UnInitial
        // then releases the controller this screen configured.
        super.onDestroy();
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
        mSipPhoneCtrl.UnInitial();
    }

    /**
     * Configures the controller before Initial. Domain and server both come from the RTC server
     * address and the port from the RTC info; every other value is fixed and passed straight to
     * the SDK. Auto register and the SIP service are off and transport is UDP, so only DoCall in
     * actualCall sets up the call.
     */
    private void initSipParam(RtcIdDto.RtcInfo rtcInfo) {
        String domainServer = rtcInfo.getServerIp();
        mSipPhoneCtrl.SetSdkId("YOUR_SIP_SDK_ID");
        mSipPhoneCtrl.SetNumber("1111");
        mSipPhoneCtrl.SetAuthName("1111");
        mSipPhoneCtrl.SetPassWord("00000000");
        mSipPhoneCtrl.SetDomain(domainServer);
        mSipPhoneCtrl.SetServer(domainServer);
        mSipPhoneCtrl.SetServerPort(rtcInfo.getServerPort());

        mSipPhoneCtrl.SetTraceFlag(3);
        mSipPhoneCtrl.SetFileFlag(1);

        mSipPhoneCtrl.SetDefaultCodec(8);
        mSipPhoneCtrl.SetDefaultVCodec(127);
        mSipPhoneCtrl.SetSurpportVedio(false);
        mSipPhoneCtrl.SetSipHeartBeatInterval(8);
        mSipPhoneCtrl.SetSipHeartBeatType(1);
        mSipPhoneCtrl.SetTimerType(SipCoreEvent.TimerType.TimerType_handle);
        mSipPhoneCtrl.SetAutoRegister(false);
        mSipPhoneCtrl.SetSipService(false);
        mSipPhoneCtrl.SetXPath("webcall");
        mSipPhoneCtrl.SetTransferMode(SipCoreEvent.TransferMode.TransferMode_Udp);
        WebSocketCtrl.setGmMode(false);
        mSipPhoneCtrl.SetServiceKey("");

        mSipPhoneCtrl.SetLoadSingleMediaLib(true);
        // Instance() is the same accessor the constructor used to obtain mSipPhoneCtrl.
        mSipPhoneCtrl.Instance().SetVideoMode(SipCoreEvent.VideoMode.Webrtc_Fit);
        mSipPhoneCtrl.Instance().SetMeidaType(SipCoreEvent.MediaType.RTPVoice);
        mSipPhoneCtrl.SetCallStatics(true);

        // The listener is registered after every setting and before actualCall calls Initial, so
        // no call event can arrive unhandled.
        bindSipEvent();
    }



    /**
     * Registers the SIP event callbacks.
     */
    private void bindSipEvent() {
        // Every state change is reported with the current fields. Only the states handled below
        // change the screen.
        mSipPhoneCtrl.RegisterEvent(new SipPhoneCtrl.IEvent() {

            @Override
            public void onCallStateChanged(SipCoreCall call, SipCoreEvent.CallState state, String detailInfo) {
                Log.e("CallActivity", String.format("onCallStateChanged(%s,%s,%s)", state.toString(), call.mediaType.toString(), call.nCode));
                HashMap<String, String> map = new HashMap<>();
                map.put("bizCode", mBizCode);
                map.put("phoneNum", phoneNum);
                map.put("extensionNum", extensionNum);
                map.put("otherExtra", mOtherExtraData);
                map.put("extra", mExtraData);
                map.put("status", String.format("onCallStateChanged(%s,%s,%s)", state.toString(), call.mediaType.toString(), call.nCode));
                SlsStatTool.reportSls("", TmsUtConstants.Sls.SLS_VOIP_API_STATUS, true, null, null, map);
                // Status text goes through runOnUiThread so it updates on the main thread,
                // whatever thread delivers the event.
                if (state == SipCoreEvent.CallState.OutgoingProgress) {
                    Log.e("CallActivity", String.format("\u5916\u547c\u4e2d:[%s]", call.sNum));
                    runOnUiThread(() -> textStatus.setText("\u5916\u547c\u4e2d"));
                } else if (state == SipCoreEvent.CallState.OutgoingRinging) {
                    Log.e("CallActivity", String.format("\u5916\u547c\u5bf9\u65b9\u632f\u94c3:[%s]", call.sNum));
                    runOnUiThread(() -> textStatus.setText("\u5916\u547c\u5bf9\u65b9\u632f\u94c3"));
                } else if (state == SipCoreEvent.CallState.Connected) {
                    Log.e("CallActivity", String.format("\u63a5\u901a:[%s]", call.sNum));
                    runOnUiThread(() -> textStatus.setText("\u5df2\u63a5\u901a"));
                    // When an extension is pending, a second hint replaces the connected text 500
                    // ms later. Posting through textCallNo runs it on the main thread.
                    if (!TextUtils.isEmpty(extensionNum)) {
                        textCallNo.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                textStatus.setText("\u8bf7\u5728\u63d0\u793a\u97f3\u540e\u70b9\u51fb\u4e0b\u65b9\u6309\u94ae\u8f93\u5165\u5206\u673a\u53f7");
                            }
                        }, 500);
                    }
                    SlsStatTool.reportSls("", TmsUtConstants.Sls.SLS_VOIP_API_STATUS_CONNECT, true, null, null, map);

                } else if (state == SipCoreEvent.CallState.CallEnd || state == SipCoreEvent.CallState.CallReleased) {
                    // Both end states close the screen. This is also how a hang-up started by
                    // Disconnect finally closes it.
                    SipCallActivity.this.finish();

                } else if (state == SipCoreEvent.CallState.Error) {
                    Log.e("CallActivity", String.format("error:[%d:%s]", call.nCode, call.sDescription));
                    ToastUtil.show(String.format("error:[%d:%s]", call.nCode, call.sDescription));
                    // finish does not stop this method, so the failure report below still runs
                    // with the SDK code and description.
                    SipCallActivity.this.finish();
                    SlsStatTool.reportSls("", TmsUtConstants.Sls.SLS_VOIP_API_STATUS_CONNECT, false, String.valueOf(call.nCode), call.sDescription, map);
                }

            }

            // The remaining callbacks are required by the interface and do nothing here, except
            // that face-position events are logged.
            @Override
            public void onRegistrationStateChanged(SipCoreEvent.RegistrationState state, String detailInfo) {
            }

            @Override
            public void onMessage(int nRet, String msg) {
            }

            @Override
            public void onDebugEvent(String tag, String info) {
            }

            @Override
            public void onScreenRecord(String recordPath) {
            }

            @Override
            public void onMediaConsultation(String tag, String info) {
            }

            @Override
            public void onInitialStatusChange(int status, String info) {
            }

            @Override
            public void onMediaStatics(SipCoreEvent.VedioInfo vedioInfo) {

            }

            @Override
            public void onFacePositionChanged(int channelId, int faceCount, int isKeyChannel) {
                Log.e("CallActivity", "\u975e\u52a0\u901f\u901a\u9053\u68c0\u6d4b\u5230\u4eba\u8138\uff1a" + isKeyChannel + "\u65f6\u95f4\u6233\uff1a" + System.currentTimeMillis());
            }

            @Override
            public void onInfo(String tag, String info) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_hand_off:
                // A call that is neither Idle nor CallEnd is disconnected, and the screen then
                // closes when the end event arrives. Otherwise there is nothing to hang up, so the
                // screen closes at once.
                Log.e("CallActivity", "handOff: " + mSipPhoneCtrl.GetSipCall().callState);

                if (mSipPhoneCtrl.GetSipCall().callState != SipCoreEvent.CallState.Idle
                        && mSipPhoneCtrl.GetSipCall().callState != SipCoreEvent.CallState.CallEnd) {
                    mSipPhoneCtrl.Disconnect();

                } else {
                    finish();
                }
                break;
            case R.id.bt_mute:
                // The new mute state is also passed to the SDK, which keeps the flag, the icon and
                // the audio in step.
                mMuted = !mMuted;
                int ic_mute = mMuted ? R.drawable.icon_mute_active : R.drawable.icon_mute_inactive;
                btMute.setBackgroundResource(ic_mute);
                mSipPhoneCtrl.Mute(mMuted);
                break;

            case R.id.bt_speaker:
                // Only the icon follows mSpeaker. SetSpeakMode is called without the flag.
                mSpeaker = !mSpeaker;
                int ic_speaker = mSpeaker ? R.drawable.icon_speakerphone_active : R.drawable.icon_speakerphone_inactive;
                btSpeaker.setBackgroundResource(ic_speaker);
                mSipPhoneCtrl.SetSpeakMode();
                break;
            case R.id.btn_extension_num:
                // An extension can be sent only on a connected call. In any other state a toast
                // asks the user to wait.
                if (mSipPhoneCtrl.GetSipCall().callState == SipCoreEvent.CallState.Connected) {
                    inputDialog = new CustomInputDialog(this);
                    inputDialog.setTile("\u8f93\u5165\u5206\u673a\u53f7");
                    EditText etext = inputDialog.getEditText();
                    if (!TextUtils.isEmpty(extensionNum)) {
                        // The parsed extension is prefilled with a trailing '#', and that '#' is
                        // stored back into extensionNum, so reopening the dialog does not add a
                        // second one.
                        if (!extensionNum.endsWith("#")) {
                            extensionNum += "#";
                        }
                        etext.setText(extensionNum);
                        etext.setSelection(extensionNum.length());
                    }
                    inputDialog.setOnSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Editable text = etext.getText();
                            if (text != null) {
                                String numWithoutSpace = text.toString().trim();
                                if (!TextUtils.isEmpty(numWithoutSpace)) {

                                    int length = numWithoutSpace.length();
                                    String callNo = textCallNo.getText().toString();
                                    // The display appends '#' and the trimmed input before the
                                    // terminator is added for sending. For example, 13812345678
                                    // with input 123 shows 13812345678#123.
                                    textCallNo.setText(callNo + "#" + numWithoutSpace);
                                    // A trailing '#' is added so the sequence always ends with
                                    // that tone, and length is recomputed to include it.
                                    if (!numWithoutSpace.endsWith("#")) {
                                        numWithoutSpace += "#";
                                        length = numWithoutSpace.length();
                                    }
                                    // Each key is sent as a DTMF tone, spaced by its index
                                    for (int i = 0; i < length; i++) {
                                        char c = numWithoutSpace.charAt(i);
                                        String key = String.valueOf(c);
                                        // Digits map to their own codes, '*' to 10, '#' to 11 and
                                        // upper-case A to D to 12 through 15. Any other character
                                        // sends nothing but still uses its index, which leaves a
                                        // gap. For 12#, tones 1, 2 and 11 go out at 0, 400 and 800
                                        // ms.
                                        switch (c) {
                                            case '0':
                                            case '1':
                                            case '2':
                                            case '3':
                                            case '4':
                                            case '5':
                                            case '6':
                                            case '7':
                                            case '8':
                                            case '9':
                                                sendDtmf(Integer.parseInt(key), i);
                                                break;
                                            case '*':
                                                sendDtmf(10, i);
                                                break;
                                            case '#':
                                                sendDtmf(11, i);
                                                break;
                                            case 'A':
                                                sendDtmf(12, i);
                                                break;
                                            case 'B':
                                                sendDtmf(13, i);
                                                break;
                                            case 'C':
                                                sendDtmf(14, i);
                                                break;
                                            case 'D':
                                                sendDtmf(15, i);
                                                break;
                                        }

                                    }
                                }
                            }
                            // The dialog closes at once, and the tones are sent later from the
                            // queued delays.
                            inputDialog.dismiss();
                        }
                    });

                    inputDialog.setOnCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inputDialog.dismiss();
                        }
                    });

                    inputDialog.show();
                } else {
                    ToastUtil.show("\u8bf7\u7535\u8bdd\u63a5\u901a\u540e\u518d\u8f93\u5165\u5206\u673a\u53f7");
                }
        }
    }

    /**
     * Queues one tone on a new Handler for the calling thread, delayed by index times 400 ms so
     * the tones go out in order and spaced apart; index 3 fires after 1200 ms. Each tone is
     * reported with its code when it is sent.
     */
    private void sendDtmf(int dtmf, int i) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSipPhoneCtrl.SendDtmf(dtmf, 0);
                HashMap<String, String> map = new HashMap<>();
                map.put("bizCode", mBizCode);
                map.put("phoneNum", phoneNum);
                map.put("extensionNum", extensionNum);
                map.put("extra", mExtraData);
                map.put("otherExtra", mOtherExtraData);
                SlsStatTool.reportSls("", TmsUtConstants.Sls.SLS_VOIP_API_SEND_DTMF, true, null, String.valueOf(dtmf), map);
            }
        }, i *400 );
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the hang-up button. A live call is disconnected and its end event
        // closes the screen, while an Idle or ended call closes the screen directly.
        Log.e("CallActivity", "onBackPressed: " + mSipPhoneCtrl.GetSipCall().callState);
        if (mSipPhoneCtrl.GetSipCall().callState != SipCoreEvent.CallState.Idle
                && mSipPhoneCtrl.GetSipCall().callState != SipCoreEvent.CallState.CallEnd) {
            mSipPhoneCtrl.Disconnect();
        } else {
            finish();
        }
    }


    /**
     * Binds the views and click listeners, then parses the intent. When there is no number it
     * finishes early, and onCreate detects this through isFinishing.
     */
    private void initView() {
        textCallNo = findViewById(R.id.text_call_no);
        textStatus = findViewById(R.id.text_status);
        layoutInfo = findViewById(R.id.layout_info);
        remoteContainer = findViewById(R.id.remote_container);
        layoutTool = findViewById(R.id.layout_tool);
        btMute = findViewById(R.id.bt_mute);
        btAnswer = findViewById(R.id.bt_answer);
        btHandOff = findViewById(R.id.bt_hand_off);
        btSpeaker = findViewById(R.id.bt_speaker);
        btnExtensionNum = findViewById(R.id.btn_extension_num);
        textName = findViewById(R.id.text_consumer_name);
        textAddress = findViewById(R.id.text_consumer_address);
        textGoods = findViewById(R.id.text_consumer_goods);
        btMute.setOnClickListener(this::onClick);
        btHandOff.setOnClickListener(this::onClick);
        btSpeaker.setOnClickListener(this::onClick);
        btnExtensionNum.setOnClickListener(this::onClick);

        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("callNumber");

        // Only in debug builds can a saved switch and number replace the intent number, and only
        // when the switch is on and the saved number is not empty.
        if (AppUtil.isDebugMode()) {
            boolean useDebugPhoneNumber = RemoteSPUtils.instance().getBoolean("develop_tool_net_phone_switch", false);
            String debugPhoneNumber = RemoteSPUtils.instance().getString("develop_tool_net_phone","");
            if (useDebugPhoneNumber && !TextUtils.isEmpty(debugPhoneNumber)) {
                phoneNum = debugPhoneNumber;
            }
        }

        // Stops before any parsing. onCreate then sees isFinishing and skips the server requests.
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show("\u624b\u673a\u53f7\u7801\u4e0d\u5b58\u5728");
            SipCallActivity.this.finish();
            return;
        }

        phoneNum = phoneNum.trim();

        // A country prefix of +86 or 0086 is removed, so +8613812345678 becomes 13812345678.
        if (phoneNum.startsWith("+86")) {
            phoneNum = phoneNum.substring(3);
        } else if (phoneNum.startsWith("0086")) {
            phoneNum = phoneNum.substring(4);
        }

        // Normalize separators between main number and extension to '#'
        String tempNum;
        // Only the first matching kind of separator is replaced: comma, then full-width comma,
        // then '-'. With none of these, a number longer than 11 characters is split after the
        // 11th, so 13812345678123 becomes 13812345678#123.
        if (phoneNum.contains(",")) {
            tempNum = phoneNum.replaceAll(",", "#");
        } else if (phoneNum.contains("\uff0c")) {
            tempNum = phoneNum.replaceAll("\uff0c", "#");
        } else if (phoneNum.contains("-")) {
            tempNum = phoneNum.replaceAll("-", "#");
        } else if (phoneNum.length() > 11) {
            tempNum = phoneNum.substring(0, 11) + "#" + phoneNum.substring(11);
        } else {
            tempNum = phoneNum;
        }
        // A trailing '#' is dropped, so 13812345678, yields no empty extension.
        if (tempNum.endsWith("#")) {
            tempNum = tempNum.substring(0, tempNum.length() - 1);
        }
        // The part before the first '#' becomes the main number and the part after it the
        // extension; anything after a second '#' is ignored. For example, 13812345678#123 gives
        // main 13812345678 and extension 123. The catch covers a split with fewer than two parts,
        // leaving the unset fields as they were.
        if (tempNum.contains("#")) {
            String[] split = tempNum.split("#");
            try {
                mainPhoneNum = split[0];
                extensionNum = split[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mainPhoneNum = tempNum;
            extensionNum = null;
        }

        // From here on phoneNum holds only the main number. The extension is sent later as DTMF.
        phoneNum = mainPhoneNum;

        if (!TextUtils.isEmpty(extensionNum)) {
            btnExtensionNum.setText("\u70b9\u51fb\u8f93\u5165\u5206\u673a\u53f7: "+extensionNum);
        } else {
            btnExtensionNum.setText("\u70b9\u51fb\u8f93\u5165\u5206\u673a\u53f7");
        }

        // A missing bizCode falls back to a fixed default.
        mBizCode = intent.getStringExtra("bizCode");
        if (TextUtils.isEmpty(mBizCode)) {
            mBizCode = "CNJZ-APP";
        }
        mExtraData = intent.getStringExtra("extra");
        mOtherExtraData = intent.getStringExtra("otherExtra");

        // Each value of the extra JSON is replaced by its UTF-8 URL-encoded string form, so "a b"
        // becomes "a+b". Non-string values are encoded from their string form. If encoding throws,
        // the keys already done stay encoded.
        if (!TextUtils.isEmpty(mExtraData)) {
            JSONObject extraJsonObject = JSON.parseObject(mExtraData);
            try {
                for (String key : extraJsonObject.keySet()) {
                    extraJsonObject.put(key, URLEncoder.encode(String.valueOf(extraJsonObject.get(key)),"utf-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mExtraData = extraJsonObject.toJSONString();
        }

        // Callee name, address and goods each get a labelled line when present and are hidden
        // otherwise. They are read before the values are URL-encoded, so the screen shows the
        // plain text.
        if (!TextUtils.isEmpty(mOtherExtraData)) {
            JSONObject otherExtraJsonObject = JSON.parseObject(mOtherExtraData);
            String calleeName = otherExtraJsonObject.getString("calleeName");
            if (!TextUtils.isEmpty(calleeName)) {
                textName.setText(String.format(getResources().getString(R.string.consumer_name), calleeName));
                textName.setVisibility(View.VISIBLE);
            } else {
                textName.setVisibility(View.GONE);
            }
            String address = otherExtraJsonObject.getString("address");
            if (!TextUtils.isEmpty(address)) {
                textAddress.setText(String.format(getResources().getString(R.string.consumer_address), address));
                textAddress.setVisibility(View.VISIBLE);
            } else {
                textAddress.setVisibility(View.GONE);
            }
            String goods = otherExtraJsonObject.getString("goods");
            if (!TextUtils.isEmpty(goods)) {
                textGoods.setText(String.format(getResources().getString(R.string.consumer_goods), goods));
                textGoods.setVisibility(View.VISIBLE);
            } else {
                textGoods.setVisibility(View.GONE);
            }

            // followUpContactPhone is also read before encoding, so the RTC id request receives
            // its plain value.
            desensitizedNumber = TextUtils.equals("REAL", otherExtraJsonObject.getString("phoneType"));
            String followUpContactPhone = otherExtraJsonObject.getString("followUpContactPhone");
            this.followUpContactPhone = followUpContactPhone;

            try {
                for (String key : otherExtraJsonObject.keySet()) {
                    otherExtraJsonObject.put(key, URLEncoder.encode(String.valueOf(otherExtraJsonObject.get(key)),"utf-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mOtherExtraData = otherExtraJsonObject.toJSONString();

        }

        // Masking replaces the middle four digits of each run of 11 digits, so 13812345678 shows
        // as 138****5678. Shorter numbers are shown unchanged.
        if (desensitizedNumber) {
            String regex = "(\\d{3})\\d{4}(\\d{4})";
            String replacement = "$1****$2";
            String maskedNum = phoneNum.replaceAll(regex, replacement);
            textCallNo.setText(maskedNum);
        } else {
            textCallNo.setText(phoneNum);
        }
    }

    /**
     * Static entry point: it checks the permissions first and starts the screen only when the
     * check reports success. The extras are turned into JSON strings and left out when null, so
     * initView finds no extra and skips that parsing.
     */
    public static void launchCall(Activity activity, String phoneNum, String bizCode, JSONObject extra, JSONObject otherExtra){


        String[] perms = null;
        // From API 31 the Bluetooth runtime permissions BLUETOOTH_SCAN and BLUETOOTH_CONNECT
        // replace BLUETOOTH and BLUETOOTH_ADMIN. The other five permissions are the same in both
        // lists.
        if(Build.VERSION.SDK_INT >= 31){
            perms = new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }else{
            perms = new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN };
        }

        PermissionTrigger trigger = new PermissionTrigger();
        trigger.setPerms(perms);
        trigger.setFailTip("\u83b7\u53d6\u6743\u9650\u5931\u8d25\uff0c\u8bf7\u53bb\u8bbe\u7f6e\u5f00\u542f\u97f3\u9891\u3001\u8bfb\u5199\u548c\u624b\u673a\u72b6\u6001\u6743\u9650!");
        trigger.setDesc("app\u9700\u8981\u83b7\u53d6\u84dd\u7259\u3001\u97f3\u9891\u3001\u8bfb\u5199\u548c\u624b\u673a\u72b6\u6001\u6743\u9650\uff0c\u4ee5\u4fbf\u60a8\u80fd\u591f\u62e8\u6253\u7f51\u7edc\u7535\u8bdd!");

        PermissionChecker.doCheckAndRequest(activity, trigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean checkResult, PermissionTrigger trigger) {
                if(checkResult){
                    Intent intent = new Intent();
                    intent.setClass(activity, SipCallActivity.class);
                    intent.putExtra("callNumber", phoneNum);
                    intent.putExtra("bizCode", bizCode);

                    if(extra != null){
                        intent.putExtra("extra", JSON.toJSONString(extra));
                    }
                    if(otherExtra != null){
                        intent.putExtra("otherExtra", JSON.toJSONString(otherExtra));
                    }
                    activity.startActivity(intent);
                }else{
                    ToastUtil.show("\u83b7\u53d6\u6743\u9650\u5931\u8d25\uff0c\u65e0\u6cd5\u62e8\u6253\u7f51\u7edc\u7535\u8bdd");
                }
            }
        });

    }
}
