package com.milavan.wireless.sdk.laser.handler;

/**
 * Mobydata PDAs send their scans as broadcasts.
 */
public class MobydataHandler extends CommonHandler {
}
