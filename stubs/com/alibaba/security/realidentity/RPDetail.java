// Stand-in for the real-identity SDK's detail of an outcome.
package com.alibaba.security.realidentity;

public class RPDetail {

    private final String code;
    private final String subCode;
    private final String msg;

    public RPDetail(String code, String subCode, String msg) {
        this.code = code;
        this.subCode = subCode;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getSubCode() {
        return subCode;
    }

    public String getMsg() {
        return msg;
    }
}
