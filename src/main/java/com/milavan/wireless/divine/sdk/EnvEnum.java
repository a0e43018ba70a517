/*
 * Enum of three environment values, with no fields or behaviour of its own.
 */
package com.milavan.wireless.divine.sdk;

public enum EnvEnum {
    ONLINE,
    PREPARE,
    DAILY
}
