// Stand-in for the login SDK's callback with a result map.
package com.ali.user.mobile.callback;

import java.util.Map;

public interface CommonDataCallback {

    void onSuccess(Map<String, String> data);

    void onFail(int code, String message);
}
