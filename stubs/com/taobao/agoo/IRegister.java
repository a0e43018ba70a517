// Stand-in for the notification push SDK's registration callback.
package com.taobao.agoo;

public interface IRegister {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMsg);
}
