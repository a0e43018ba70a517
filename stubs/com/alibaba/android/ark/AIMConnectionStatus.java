// Stand-in for the IM SDK: connection states reported to the auth listeners.
package com.alibaba.android.ark;

public enum AIMConnectionStatus {
    CS_UNCONNECTED(0),
    CS_CONNECTING(1),
    CS_AUTHING(3),
    CS_AUTHED(4);

    private final int value;

    AIMConnectionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
