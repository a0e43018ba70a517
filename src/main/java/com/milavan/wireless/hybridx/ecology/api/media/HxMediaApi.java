/*
 * Serves the "media" domain of hybrid-page calls. Each annotated method reads its arguments from
 * the IHybridContext, forwards them to the HxMediaSdk singleton, and turns the SDK's CallBack into
 * a reply on that same context. play, recordBegin and audioPlay reply through _successKeepAlive
 * with a status field, whereas recordStop replies once through _success. audioPause, audioResume
 * and audioStop report only errors, because their success callbacks are empty. recordRelease and
 * audioRelease send no reply on success, and any HeApiException raised while dispatching goes to
 * handleHeApiException.
 */
package com.milavan.wireless.hybridx.ecology.api.media;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.media.bean.AudioRecordCallbackBean;
import com.milavan.wireless.hybridx.ecology.api.media.bean.MediaCallbackBean;
import com.milavan.wireless.hybridx.ecology.api.media.bean.PlayParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "media")
public class HxMediaApi extends CustomApi {
    @HeMethod
    public void play(final IHybridContext context) {
        try {
            // fastjson maps the raw params string onto PlayParams fields by name, so keys the page
            // omits keep the Java defaults (false or null).
            PlayParams params = JSONObject.parseObject(context.getParams(), PlayParams.class);
            // Video playback is given the Activity rather than the plain Context, unlike the audio
            // calls further down.
            HxMediaSdk.getInstance().play(context.getActivity(), params, new CallBack<MediaCallbackBean>() {
                @Override
                public void onSuccess(MediaCallbackBean data) {
                    // Each success event produces a reply with status and success, sent through
                    // _successKeepAlive rather than the one-shot _success.
                    JsonUtil jsonUtil = new JsonUtil();
                    jsonUtil.addParamString("status", data.status);
                    jsonUtil.addParamBoolean("success", data.success);
                    _successKeepAlive(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onError(int code, String msg) {
                    // The SDK's integer error code is sent as a string, e.g. 3 becomes "3",
                    // because _failure takes string codes.
                    _failure(context, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void recordBegin(final IHybridContext context) {
        try {
            // Arguments come from _getParams. maxDuration falls back to 60 when the key is absent.
            JsonUtil jsonUtil = new JsonUtil(_getParams(context));
            float maxDuration = jsonUtil.getParamFloat("maxDuration", 60);
            // The int cast truncates fractional durations, e.g. 12.9 becomes 12, before they reach
            // the SDK.
            HxMediaSdk.getInstance().recordBegin(context.getActivity(), (int) maxDuration, new CallBack<AudioRecordCallbackBean>() {
                @Override
                public void onSuccess(AudioRecordCallbackBean data) {
                    // Recording events report the status plus the file's path and URL through the
                    // keep-alive reply.
                    JsonUtil jsonUtil = new JsonUtil();
                    jsonUtil.addParamString("status", data.status);
                    jsonUtil.addParamString("filePath", data.filePath);
                    jsonUtil.addParamString("fileUrl", data.fileUrl);
                    _successKeepAlive(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onError(int code, String msg) {
                    // Logs SDK-reported failures under the same tag as the dispatch failure below,
                    // with a different message prefix.
                    Log.e("recordBegin", "recordBegin2: " + msg);
                    _failure(context, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException e) {
            Log.e("recordBegin", "recordBegin: " + e.getMessage());
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void recordStop(final IHybridContext context) {
        try {
            // Stopping answers once through _success with the recorded file's path and URL, and
            // carries no status field.
            HxMediaSdk.getInstance().recordStop(context.getActivity(), new CallBack<AudioRecordCallbackBean>() {
                @Override
                public void onSuccess(AudioRecordCallbackBean data) {
                    JsonUtil jsonUtil = new JsonUtil();
                    jsonUtil.addParamString("filePath", data.filePath);
                    jsonUtil.addParamString("fileUrl", data.fileUrl);
                    _success(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onError(int code, String msg) {
                    _failure(context, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void recordRelease(final IHybridContext context) {
        try {
            // There is no callback, so the page gets a reply here only when an HeApiException is
            // thrown.
            HxMediaSdk.getInstance().recordRelease(context.getContext());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void audioPlay(final IHybridContext context) {
        try {
            JsonUtil jsonUtil = new JsonUtil(_getParams(context));
            // url has no default. isCycle and reStart default to false.
            String url = jsonUtil.getParamString("url", null);
            boolean isCycle = jsonUtil.getParamBoolean("isCycle", false);
            boolean reStart = jsonUtil.getParamBoolean("reStart", false);
            // A null or empty url is rejected with code "-1" before the SDK is touched, and the
            // early return skips the dispatch.
            if (TextUtils.isEmpty(url)) {
                _failure(context, "-1", "url is Empty");
                return;
            }
            // Audio calls pass getContext() instead of the Activity.
            HxMediaSdk.getInstance().audioPlay(context.getContext(), url, isCycle, reStart, new CallBack<AudioRecordCallbackBean>() {
                @Override
                public void onSuccess(AudioRecordCallbackBean data) {
                    JsonUtil jsonUtil = new JsonUtil();
                    jsonUtil.addParamString("status", data.status);
                    // Only the status is reported for audio playback events.
                    _successKeepAlive(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onError(int code, String msg) {
                    _failure(context, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void audioPause(final IHybridContext context) {
        try {
            HxMediaSdk.getInstance().audioPause(context.getContext(), new CallBack<AudioRecordCallbackBean>() {
                // An empty body means a successful pause sends no reply, so the page hears back
                // only on error.
                @Override
                public void onSuccess(AudioRecordCallbackBean data) {

                }

                @Override
                public void onError(int code, String msg) {
                    _failure(context, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void audioResume(final IHybridContext context) {
        try {
            // Same pattern as audioPause: success is silent and errors go to _failure.
            HxMediaSdk.getInstance().audioResume(context.getContext(), new CallBack<AudioRecordCallbackBean>() {
                @Override
                public void onSuccess(AudioRecordCallbackBean data) {
                }

                @Override
                public void onError(int code, String msg) {
                    _failure(context, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void audioStop(final IHybridContext context) {
        try {
            // Same pattern as audioPause: a successful stop produces no reply.
            HxMediaSdk.getInstance().audioStop(context.getContext(), new CallBack<AudioRecordCallbackBean>() {
                @Override
                public void onSuccess(AudioRecordCallbackBean data) {
                }

                @Override
                public void onError(int code, String msg) {
                    _failure(context, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void audioRelease(final IHybridContext context) {
        try {
            // Like recordRelease, there is no callback, and the page is answered only on
            // HeApiException.
            HxMediaSdk.getInstance().audioRelease(context.getContext());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
