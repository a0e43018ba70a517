/*
 * Plain data holder for a seal check outcome: a boxed success flag, a list of SealCode objects and
 * a list of plain strings, each read and written through its own getter and setter.
 */
package com.milavan.tmsx.app.android.data.seal;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

import java.util.List;

public class SealResult implements NoProguard {
    /**
     * Boxed Boolean, so it stays null until set and isSuccess then returns null; unboxing that
     * into a primitive boolean throws NullPointerException.
     */
    private Boolean success;
    private List<SealCode> scanSealCodes;
    private List<String> systemSealCodes;

    public Boolean isSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<SealCode> getScanSealCodes() {
        return scanSealCodes;
    }

    public void setScanSealCodes(List<SealCode> scanSealCodes) {
        this.scanSealCodes = scanSealCodes;
    }

    public List<String> getSystemSealCodes() {
        return systemSealCodes;
    }

    public void setSystemSealCodes(List<String> systemSealCodes) {
        this.systemSealCodes = systemSealCodes;
    }
}
