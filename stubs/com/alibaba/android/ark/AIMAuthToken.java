// Stand-in for the IM SDK: the access and refresh token the app fetches for a user.
package com.alibaba.android.ark;

public class AIMAuthToken {
    public String accessToken;
    public String refreshToken;

    public AIMAuthToken() {
    }

    public AIMAuthToken(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }
}
