// Stand-in for the member SDK's callback of a trust login.
package com.ali.user.open.ucc;

public interface UccCallback {

    void onFail(String site, int code, String message);
}
