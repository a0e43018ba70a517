/*
 * Selects the target environment. Each constant holds a numeric code and a name, and Link hands
 * the constant to LinkUrl to choose the request URL.
 */
package com.milavan.android.link;

/**
 * <p>
 *     环境
 * </p>
 *
 */
public enum LinkEnv {
    /**
     * 日常
     */
    DAILY(1, "daily"),

    /**
     * 预发
     */
    PREPARE(2, "prepare"),

    /**
     * 线上
     */
    ONLINE(3, "online");

    private int code;

    private String name;

    LinkEnv(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
