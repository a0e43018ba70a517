/*
 * Four named regions plus OVERSEAS; the constants carry no values.
 */
package com.milavan.cnloginsdk.config;

/**
 * Region whose version of the agreements the login and register pages show.
 */
public enum CNProtocolRegionEnum {
    CN, HK, MO, TW, OVERSEAS
}
