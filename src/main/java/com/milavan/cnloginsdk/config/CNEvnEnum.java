/*
 * Three environments, passed to CNSDKConfig through CNLoginSDK.setEnvironment.
 */
package com.milavan.cnloginsdk.config;

/**
 * Back-end environment of the account services.
 */
public enum CNEvnEnum {
    ONLINE, PREPARE, DAILY
}
