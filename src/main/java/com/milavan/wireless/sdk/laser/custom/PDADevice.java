/*
 * Brand and model pair used as a registry key. It has no equals or hashCode, so two instances
 * compare by identity.
 */
package com.milavan.wireless.sdk.laser.custom;

/**
 * 平板唯一标识
 */

public class PDADevice {
    public String brand;

    public String model;

    public PDADevice(String brand, String model) {
        this.brand = brand;
        this.model = model;
    }
}
