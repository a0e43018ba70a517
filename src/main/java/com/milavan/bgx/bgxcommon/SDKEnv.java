/*
 * Selects one of three back-ends; AbsConfig stores the choice in its evn field.
 */
package com.milavan.bgx.bgxcommon;

/**
 * Back-end environment the SDKs of the app run against.
 */
public enum SDKEnv {
    ONLINE, PRE_ONLINE, DAILY
}
