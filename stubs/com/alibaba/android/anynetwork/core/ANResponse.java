// Stand-in for the network library's response: whether the call reached a server, and the body.
package com.alibaba.android.anynetwork.core;

public class ANResponse {
    private final boolean mNetworkIsSuccess;
    private final byte[] mBody;

    public ANResponse(boolean networkIsSuccess, byte[] body) {
        mNetworkIsSuccess = networkIsSuccess;
        mBody = body;
    }

    public boolean getNetworkIsSuccess() {
        return mNetworkIsSuccess;
    }

    public byte[] getNetworkResponseByteBody() {
        return mBody;
    }
}
