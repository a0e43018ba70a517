// Stand-in for the notification push SDK's result callback.
package com.taobao.agoo;

public interface ICallback {
    void onSuccess();

    void onFailure(String errorCode, String errorMsg);
}
