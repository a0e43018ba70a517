/*
 * Location modes with fixed ids 1 to 3, which stay the same if the constants are reordered, unlike
 * ordinal.
 */
package com.milavan.wireless.locus;

public enum LocationMode {
    Battery_Saving(1),
    High_Accuracy(2),
    Device_Sensors(3);

    public final int id;

    LocationMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
