/*
 * Holds an enable flag and two interval values for the Octans section of the boot config.
 */
package com.milavan.tmsx.app.android.config.bean;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

import java.io.Serializable;

public class OctansConfig implements NoProguard, Serializable {

    private static final long serialVersionUID = -3614682466483995405L;

    /**
     * Primitive fields, so keys missing from the JSON leave false and 0 rather than null, and
     * callers cannot tell an absent value from an explicit zero.
     */
    private boolean enable;
    private int trackInterval;
    private int reportInterval;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getTrackInterval() {
        return trackInterval;
    }

    public void setTrackInterval(int trackInterval) {
        this.trackInterval = trackInterval;
    }

    public int getReportInterval() {
        return reportInterval;
    }

    public void setReportInterval(int reportInterval) {
        this.reportInterval = reportInterval;
    }
}
