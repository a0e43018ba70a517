/*
 * Each constant carries a string for its kind, read through getVal; PERSONAL_ACCOUNT carries
 * "personal".
 */
package com.milavan.cnloginsdk.config;

/**
 * Kind of account bound to the current one.
 */
public enum CnAccountBindTypeEnum {
    PERSONAL_ACCOUNT("personal");

    private final String val;

    CnAccountBindTypeEnum(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }
}
