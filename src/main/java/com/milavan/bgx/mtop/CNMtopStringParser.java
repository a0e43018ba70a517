/*
 * Turns a CNMtopResult into a JSON string and hands it to the listener on the main thread. The
 * string always has "result" and "success", adds "errorCode" and "errorMsg" on failure, and sets
 * "data" from either the parsed data object or the raw response bytes.
 */
package com.milavan.bgx.mtop;

import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;

import mtopsdk.common.util.TBSdkLog;

import org.json.JSONObject;

public class CNMtopStringParser implements IMtopResultParser {
    public static final String MSG_FAILED = "MSG_FAILED";
    public static final String MSG_SUCCESS = "MSG_SUCCESS";
    private static final String TAG = CNMtopStringParser.class.getSimpleName();
    Handler handler = new Handler(Looper.getMainLooper());
    private ICNNetWorkResultListener<String> listener;
    private boolean needFormat;

    public CNMtopStringParser(ICNNetWorkResultListener<String> listener, boolean needFormat) {
        this.listener = listener;
        this.needFormat = needFormat;
    }

    /**
     * The listener's onSuccess is called for failed requests too; callers must read the "success"
     * field. Any exception while building stops filling the object, and what was built so far is
     * still posted.
     */
    public void onMtopResponse(CNMtopResult response) {
        if (this.listener != null && response != null) {
            final JSONObject result = new JSONObject();
            try {
                result.put("result", response.isSuccess() ? MSG_SUCCESS : MSG_FAILED);
                result.put("success", response.isSuccess());
                if (!response.isSuccess()) {
                    result.put("errorCode", response.getErrorCode());
                    result.put("errorMsg", response.getErrorMsg());
                }
                JSONObject data = new JSONObject();
                // With needFormat the data object is copied through its string form; without it
                // the raw bytes are decoded as UTF-8 and parsed. Null bytes throw there, so "data"
                // is then left out.
                if (this.needFormat) {
                    if (response.getDataJsonObject() != null) {
                        data = new JSONObject(response.getDataJsonObject().toString());
                    }
                } else {
                    String dataStr = null;
                    try {
                        dataStr = new String(response.getResponseData(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    data = new JSONObject(dataStr);
                }
                result.put("data", data);
            } catch (Exception e) {
                TBSdkLog.d(TAG, "parse error: " + e.getMessage());
            }
            // Posting to the main looper lets the listener update the UI, whichever thread
            // delivered the response.
            this.handler.post(new Runnable() {
                public void run() {
                    if (CNMtopStringParser.this.listener != null) {
                        CNMtopStringParser.this.listener.onSuccess(result.toString());
                    }
                }
            });
        }
    }
}
