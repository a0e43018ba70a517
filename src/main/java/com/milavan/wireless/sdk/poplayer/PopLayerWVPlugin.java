/*
 * Serves the JavaScript calls a pop-layer page makes through the WVPopLayer bridge. execute finds
 * the owning CNPoplayerWebView through a weak reference, then dispatches on the action name to
 * view operations, device queries or plain acknowledgements. Actions that take arguments read them
 * from the params string as JSON. A recognised action answers the callback and returns true. An
 * unknown action, a collected view or any throwable answers with error and returns false.
 */
package com.milavan.wireless.sdk.poplayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.WVRenderPolicy;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.milavan.sdk.config.center.biz.operation_activity.OperationConfigHelper;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 提供JSAPI
 */

public class PopLayerWVPlugin extends WVApiPlugin {
    /**
     * Held weakly. Once the view has been collected, get() returns null and every call fails with
     * error.
     */
    private final WeakReference<CNPoplayerWebView> mCNPopLayerWebView;

    public PopLayerWVPlugin(CNPoplayerWebView popLayerWebView) {
        mCNPopLayerWebView = new WeakReference<>(popLayerWebView);
    }


    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        try {
            // Each branch that answers the callback sets this flag. It stays false only for action
            // names that match no branch.
            boolean handled = false;
            CNPoplayerWebView popLayerWebView = mCNPopLayerWebView.get();
            if (popLayerWebView == null) {
                callbackContext.error();
                return false;
            }
            HuDongPopRequest huDongPopRequest = popLayerWebView.getPopRequest();
            // The uuid is used for the log line and for activeOperationConfig.
            final String uuid = huDongPopRequest.getConfigItem().uuid;
            PopLayerLog.Logi("PopLayerWVPlugin.execute uuid=%s,action=%s,params=%s", uuid, action, params);
            if (popLayerWebView.getWebView() == null) {
                return false;
            }
            if ("close".equals(action)) {
                popLayerWebView.close();
                callbackContext.success();
                handled = true;
            } else if ("navToUrl".equals(action)) {
                // params must parse to a JSON object with a "url" string. A missing key makes
                // getString throw, and the outer catch turns that into error.
                JSONObject param = (JSONObject) new JSONTokener(params).nextValue();
                popLayerWebView.navToUrl(param.getString("url"));
                callbackContext.success();
                handled = true;
            } else if ("setHardwareAccelerationEnable".equals(action)) {

                JSONObject param = (JSONObject) new JSONTokener(params).nextValue();
                boolean hardwareAcceleration = param.optBoolean("enable", false);
                // Acceleration is enabled only when the page asks for it and the render policy
                // allows it. For example, enable=true under a policy that disables hardware
                // rendering passes false, so the view moves to a software layer.
                boolean isHardwareRenderAllowed = !WVRenderPolicy.shouldDisableHardwareRenderInLayer();
                popLayerWebView.setHardwareAccleration(hardwareAcceleration && isHardwareRenderAllowed);
                callbackContext.success();
                handled = true;
            } else if ("increaseReadTimes".equals(action)) {
                // The read count is increased first. activeOperationConfig has its own catch, so a
                // failure there still lets the call succeed.
                popLayerWebView.increaseReadTimes(huDongPopRequest.getConfigItem().uuid);

                try {
                    // 容错
                    OperationConfigHelper.activeOperationConfig(popLayerWebView.getContext(), uuid);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callbackContext.success();
                handled = true;
            } else if ("setModalThreshold".equals(action)) {
                JSONObject param = (JSONObject) new JSONTokener(params).nextValue();
                double modalThreshold = param.getDouble("modalThreshold");
                // Uses the same scaling as init: a threshold of 0.3 becomes 76.5, truncated to
                // alpha 76. A missing key throws and the call answers with error.
                popLayerWebView.setPenetrateAlpha((int) (modalThreshold * 255.0));
                callbackContext.success();
                handled = true;
            } else if ("display".equals(action)) {
                popLayerWebView.displayMe();
                callbackContext.success();
                handled = true;
            } else if ("info".equals(action)) {
                JSONObject param = new JSONObject();
                param.put("model", Build.MODEL);
                callbackContext.success(param.toString());
                handled = true;
            } else if ("selectAndOperate".equals(action)) {
                popLayerWebView.selectAndOperate((JSONObject) new JSONTokener(params).nextValue());
                callbackContext.success();
                handled = true;
            } else if ("setAlphaMode".equals(action)) {
                // Acknowledged without any effect on the view.
                callbackContext.success();
                handled = true;
            } else if ("isSoundOff".equals(action)) {
                AudioManager audioManager = (AudioManager) popLayerWebView.getContext().getSystemService(Context.AUDIO_SERVICE);
                int voiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                int systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                JSONObject result = new JSONObject();
                // predictiveSoundOff is true when any of the system, ring or music streams is at
                // zero. For example, music 0 with ring 5 gives true. Voice-call and alarm volumes
                // are only reported.
                result.put("predictiveSoundOff", systemVolume == 0 || ringVolume == 0 || musicVolume == 0)
                        .put("voice", voiceCallVolume).put("system", systemVolume).put("ring", ringVolume).put("music", musicVolume).put("alarm", alarmVolume);
                callbackContext.success(result.toString());
                handled = true;
            } else if ("operateTrackingView".equals(action)) {
                // Both groupId and operationName are required. optString with a null fallback
                // turns a missing key into null, which the isEmpty check rejects with error while
                // still counting the call as handled.
                JSONObject param = new JSONObject(params);
                String trackId = param.optString("groupId", null);
                String operationName = param.optString("operationName", null);

                if (TextUtils.isEmpty(trackId) || TextUtils.isEmpty(operationName)) {
                    callbackContext.error();
                    handled = true;
                } else {
                    popLayerWebView.fireEventToTracks(trackId, operationName, param.optString("params", null));
                    callbackContext.success();
                    handled = true;
                }
            } else if ("fireEvent".equals(action)) {
                PopLayerLog.Logi("PopLayerWVPlugin.jsOperateMasterView.params{%s}", params);
                // Only operationName is required. params is optional and is passed on as null when
                // absent.
                JSONObject param = new JSONObject(params);
                String operationName = param.optString("operationName", null);
                if (TextUtils.isEmpty(operationName)) {
                    callbackContext.error();
                    handled = true;
                } else {
                    popLayerWebView.fireEventToMasterIfExist(operationName, param.optString("params", null));
                    callbackContext.success();
                    handled = true;
                }
            } else if ("getTriggerEventInfo".equals(action)) {
                JSONObject result = new JSONObject();
                result.put("uri", popLayerWebView.getPopRequest().getEvent().uri);
                result.put("param", popLayerWebView.getPopRequest().getEvent().param);
                callbackContext.success(result.toString());
                handled = true;
            } else if ("getPopLayerVersion".equals(action)) {
                // The version value keeps the surrounding double quotes from the format, matching
                // the marker injected into window._ua_popLayer.
                String userAgent = String.format("\"PopLayer/%s\"", PopLayer.getReference().getVersion());
                JSONObject result = new JSONObject();
                result.put("version", userAgent);
                callbackContext.success(result.toString());
                handled = true;
            } else if ("enableRealTimeTouchMode".equals(action)) {
                JSONObject param = (JSONObject) new JSONTokener(params).nextValue();
                // realTimeTouchMode defaults to true, so an empty object turns the cache mark off,
                // and an explicit false turns it on.
                boolean realTimeTouchMode = param.optBoolean("realTimeTouchMode", true);
                popLayerWebView.setUseCacheMark(!realTimeTouchMode);
                callbackContext.success();
                handled = true;
            }
            //这边是直接返回success
            else if ("getTimeTravelSec".equals(action)) {
                // This action and the three after it answer success with an empty WVResult and do
                // nothing else.
                callbackContext.success(new WVResult());
                handled = true;
            }
            // 这边是直接返回success
            else if ("bindValueToNative".equals(action)) {
                callbackContext.success(new WVResult());
                handled = true;
            }
            // 这边是直接返回success
            else if ("readValueFromNative".equals(action)) {
                callbackContext.success(new WVResult());
                handled = true;
            }
            //这边是直接返回success
            else if ("getPopCheckReturn".equals(action)) {
                callbackContext.success(new WVResult());
                handled = true;
            }
            // 获取PopConfigInfo
            else if ("getPopConfigInfo".equals(action)) {
                // Returns the config item's string form under the "result" key.
                String outStr = huDongPopRequest.mConfigItem.toString();
                WVResult result = new WVResult();
                result.addData("result", outStr);
                callbackContext.success(result);
                handled = true;
            }
            // Action names that match no branch arrive here with handled still false.
            if (!handled) {
                callbackContext.error();
            }
            return handled;
        } catch (Throwable e) {
            // Any throwable, including malformed JSON or a failed cast of params, is logged and
            // answered with error.
            PopLayerLog.dealException(e.toString(), e);
            callbackContext.error();
            return false;
        }
    }

    /**
     * The lifecycle hooks only delegate to WVApiPlugin.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
