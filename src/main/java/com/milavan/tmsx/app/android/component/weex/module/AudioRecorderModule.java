/*
 * Lets Weex JS record audio through the shared AudioRecordUtil recorder, and uploads each finished
 * recording with OssWrapper from the listener registered in the constructor. The field type
 * decides what happens to the uploaded URL. With 0, it goes back to JS as a WXResponse. With 1, it
 * is added as "tapeUrls" to the stored WXMtop params, and that request is sent with the stored
 * callback. tempResponse and tempJsCallback are shared by the upload callbacks and endAction, so
 * the result reaches JS whether the upload finishes before or after endAction. Recording starts
 * only after the permission check passes.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;

import com.milavan.middleware.common.utils.Dlog;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.audio.AmrFileDecoder;
import com.milavan.tmsx.app.android.component.audio.AudioRecordUtil;
import com.milavan.tmsx.app.android.component.oss.OssHelper;
import com.milavan.tmsx.app.android.component.tone.ToneManager;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.middleware.component.oss.OssWrapper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import pub.devrel.easypermissions.EasyPermissions;

public class AudioRecorderModule extends WXModule {

    /**
     * Holds the last upload result, or a failure, until endAction collects it; playAction clears
     * it so endAction never returns an earlier recording's result.
     */
    private WXResponse tempResponse;

    /**
     * Receives the upload result, or the mtop response when type is 1. It is set by endAction when
     * no result exists yet, or by playAudioAction.
     */
    private JSCallback tempJsCallback;
    /**
     * Once playAudio sets this to true nothing resets it, so the tone plays on the first playAudio
     * call of this module instance only.
     */
    private Boolean isPlay = false;
    /**
     * Set by playAudioAction; onSuccess puts the file URL into its businessParam before sending
     * the request.
     */
    private WXMtop.Params audioParams;
    // 1 表示录音上传后直接发起 mtop 请求
    private int type = 0;

    public AudioRecorderModule() {
        // Recordings go to an "audio" folder in external storage, which is why checkPermission
        // asks for storage read/write along with the microphone.
        AudioRecordUtil.init(Environment.getExternalStorageDirectory() + "/audio/");
        AudioRecordUtil.getInstance().setOnAudioStatusUpdateListener(new AudioRecordUtil.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {

            }

            @Override
            public void onStop(String filePath) {
                //录音停止时上传录音文件
                String fileKey = OssHelper.genObjectKeyForRecord();
                // The upload is asynchronous, so onSuccess or onFail may run after endAction has
                // already returned.
                OssWrapper.getInstance().uploadFileAsync(filePath, fileKey, new OssWrapper.DownloadCallback() {
                    @Override
                    public void onSuccess(String fileKey, String fileUrl) {
                        // type is read when the upload finishes, not when recording started, so a
                        // playAction or playAudioAction called in between changes which branch
                        // runs.
                        if (1 == type) {
                            WXMtop wxMtop = new WXMtop();
                            try {
                                // Without stored params, a type 1 upload result is dropped and no
                                // callback is invoked.
                                if (audioParams != null) {
                                    audioParams.businessParam.put("tapeUrls", fileUrl);
                                    wxMtop.request(audioParams, tempJsCallback);
                                }
                            } catch (Exception e) {
                                // A failing request is only printed; the JS callback is not
                                // invoked in that case.
                                e.printStackTrace();
                            }
                        } else {
                            WXResponse wxResponse = new WXResponse(true);
                            wxResponse.message = "上传成功";
                            wxResponse.data = fileUrl;
                            // Kept so that an endAction arriving after the upload can answer at
                            // once.
                            tempResponse = wxResponse;
                            if (tempJsCallback != null) {
                                tempJsCallback.invoke(tempResponse);
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        // A failed upload is reported the same way in both modes, so for type 1
                        // the stored callback gets a failure WXResponse instead of an mtop result.
                        WXResponse wxResponse = new WXResponse(false);
                        wxResponse.message = "上传失败";
                        tempResponse = wxResponse;
                        if (tempJsCallback != null) {
                            tempJsCallback.invoke(tempResponse);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns true only when all three permissions are already granted. Otherwise it starts the
     * system request with code 999 and returns false, so nothing is recorded until JS calls again
     * after the user grants.
     */
    private boolean checkPermission(Activity activity) {
        String[] perms = {Manifest.permission.RECORD_AUDIO
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE};

        if (EasyPermissions.hasPermissions(activity, perms)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(activity, "录音相关权限申请", 999, perms);
            return false;
        }
    }

    @JSMethod
    public void playAction() {
        type = 0;
        // Clearing the previous result makes endAction wait for this recording's upload instead of
        // answering with stale data.
        if (tempResponse != null) {
            tempResponse = null;
        }
        // The Weex context is cast straight to Activity for the permission check, so this path
        // expects the instance to run inside an Activity.
        if (mWXSDKInstance.getContext() != null && checkPermission((Activity) mWXSDKInstance.getContext())) {
            AudioRecordUtil.getInstance().startRecord(mWXSDKInstance.getContext());
        }
    }

    @JSMethod
    public void endAction(JSCallback tempJsCallback) {
        AudioRecordUtil.getInstance().stopRecord(mWXSDKInstance.getContext());
        // If an upload result already exists it is returned now; otherwise the callback is stored
        // for onSuccess or onFail to invoke.
        if (tempResponse != null) {
            tempJsCallback.invoke(tempResponse);
        } else {
            this.tempJsCallback = tempJsCallback;
        }

    }

    @JSMethod
    public void playAudio(String param, JSCallback wxResponse) {
        // The tone plays on the first call only, yet every call reports success to JS.
        if(!isPlay){
            try {
                ToneManager.getInstance().playAudio();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isPlay = true;
        if (wxResponse != null) {
            wxResponse.invoke(new WXResponse(true));
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // On destroy, only a recording started through playAudioAction is stopped; its onStop
        // still uploads and may send the request.
        if (1 == type) {
            try {
                AudioRecordUtil.getInstance().stopRecord(TmsxApplication.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将amr 转为wav
     */

    public String convertAudio(String amrPath, String wavPath) {
        // Not annotated with @JSMethod, so Weex JS cannot call it. It returns the decoder's wav
        // path, or amrPath again when reading or decoding throws IOException.
        AmrFileDecoder decoder = new AmrFileDecoder();
        try {

            String wavFile = decoder
                    .amrToWav(new FileInputStream(new File(amrPath)), wavPath);
            Dlog.d("GJJDD", "我转化的文件路径" + wavFile);
            return wavFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return amrPath;
    }

    @JSMethod
    public void playAudioAction(WXMtop.Params audioParams, JSCallback tempJsCallback) {
        // playAction sets type back to 0, so later playAction recordings return the URL instead.
        type = 1;
        // Stored for the upload callback, which sends the request once the URL is known.
        this.audioParams = audioParams;
        this.tempJsCallback = tempJsCallback;

        if (checkPermission((Activity) mWXSDKInstance.getContext())) {
            try {
                // Starts the recorder with the application context, unlike playAction, which
                // passes the Weex context.
                AudioRecordUtil.getInstance().startRecord(TmsxApplication.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JSMethod
    public void endAudioAction(WXMtop.Params audioParams, JSCallback tempJsCallback) {
        try {
            // Both parameters are ignored; the params and callback stored by playAudioAction are
            // used when the upload finishes.
            AudioRecordUtil.getInstance().stopRecord(TmsxApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
