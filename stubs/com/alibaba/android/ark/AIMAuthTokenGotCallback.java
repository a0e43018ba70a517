// Stand-in for the IM SDK: the app hands the token (or its failure) back through this.
package com.alibaba.android.ark;

public interface AIMAuthTokenGotCallback {
    void OnSuccess(AIMAuthToken token);

    void OnFailure(int code, String reason);
}
