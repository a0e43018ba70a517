/*
 * Mutable holder for a single LaserScanResult in a public field.
 */
package com.milavan.wireless.sdk.laser.custom;

import com.milavan.wireless.sdk.laser.LaserScanResult;

public class SeuicMessage {
    public LaserScanResult result;
}
