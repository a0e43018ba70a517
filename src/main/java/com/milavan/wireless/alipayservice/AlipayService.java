/*
 * Runs the SDK's blocking AuthTask on a new thread, turns its raw map into an AuthResult through
 * parse, and posts the outcome to the main looper, where callBack gets onSuccess or onError with
 * the status as a number. init does nothing, so auth needs no setup first.
 */
package com.milavan.wireless.alipayservice;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.milavan.wireless.alipayservice.bean.AuthResult;
import com.milavan.wireless.hybridx.ecology.api.alipay.IAlipayService;
import com.milavan.wireless.hybridx.ecology.api.alipay.bean.AuthParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay account authorisation: the SDK's auth task runs off the main thread, the answer comes back on it.
 */
public class AlipayService implements IAlipayService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void auth(final Activity activity, final AuthParams params, final CallBack<AuthResult> callBack) {
        // Bound to the main looper whatever thread auth is called on, so callBack always runs on
        // the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> raw = new AuthTask(activity).authV2(params.authInfo, true);
                final AuthResult result = parse(raw);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both must match: status "9000" with any other result_code, or with no
                        // result body at all, still takes the error path.
                        if ("9000".equals(result.resultStatus) && "200".equals(result.resultCode)) {
                            callBack.onSuccess(result);
                        } else {
                            int code;
                            try {
                                // A null or non-numeric status, as after a null raw map, throws
                                // NumberFormatException here and is reported as -1.
                                code = Integer.parseInt(result.resultStatus);
                            } catch (NumberFormatException e) {
                                code = -1;
                            }
                            callBack.onError(code, result.memo);
                        }
                    }
                });
            }
        }).start();
    }

    private static AuthResult parse(Map<String, String> raw) {
        AuthResult result = new AuthResult();
        if (raw == null) {
            return result;
        }
        result.resultStatus = raw.get("resultStatus");
        result.memo = raw.get("memo");
        Map<String, String> fields = new HashMap<>();
        String body = raw.get("result");
        // The body is key=value pairs joined by '&'; "result_code=200&auth_code=xyz" yields
        // result_code 200 and auth_code xyz.
        if (!TextUtils.isEmpty(body)) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                // eq > 0 skips pairs with no '=' or an empty key; splitting at the first '=' keeps
                // any later '=' inside the value.
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        result.resultCode = fields.get("result_code");
        result.authCode = fields.get("auth_code");
        result.alipayOpenId = fields.get("alipay_open_id");
        return result;
    }
}
