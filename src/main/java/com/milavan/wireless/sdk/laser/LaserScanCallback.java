/*
 * Receives each finished scan; LaserView funnels every scan source through one of these.
 */
package com.milavan.wireless.sdk.laser;

public interface LaserScanCallback {

    void scanFinish(LaserScanResult result);
}
