// Stand-in for the IM SDK: asks the app for a user's token.
package com.alibaba.android.ark;

public abstract class AIMAuthTokenCallback {
    public abstract void OnCallback(AIMUserId userId, AIMAuthTokenGotCallback callback);
}
