// Stand-in for the IM SDK: an error with a code and a reason.
package com.alibaba.android.ark;

public class AIMError {
    public int code;
    public String reason;

    public AIMError() {
    }

    public AIMError(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "AIMError{code=" + code + ", reason=" + reason + "}";
    }
}
