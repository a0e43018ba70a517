/*
 * Holds a driver's profile: identity, licence and contact strings, a nested set of photo URLs and
 * several boolean flags. isCompleted() reports whether every required text field and all four
 * photo URLs are filled in. The primitive boolean fields default to false when never set, while
 * the strings and picMap default to null.
 */
package com.milavan.tmsx.app.android.link.dto;

import android.text.TextUtils;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

public class UserInfo implements NoProguard {
    private String name;
    private String identityNum;
    /**
     * Stored as a primitive boolean, so it can never be unset, and its accessor follows the
     * is-prefix naming used for booleans.
     */
    private boolean gender;
    private String mobileNum;
    private String driverLicenseArchiveNumber;
    private String licenseType;
    /**
     * Can be null, which is why isCompleted() checks it before reading any URL from it.
     */
    private PicMap picMap;
    private boolean directControl;
    private boolean allowEntry;
    private String driverLevelName;

    public boolean isAllowEntry() {
        return allowEntry;
    }

    public void setAllowEntry(boolean allowEntry) {
        this.allowEntry = allowEntry;
    }

    /**
     * A non-static, package-private inner class, so each instance is tied to an enclosing UserInfo
     * and code outside this package cannot name the type.
     */
    class PicMap {
        private String idPicFrontUrl;
        private String idPicBackUrl;
        private String licensePicUrl;
        private String licensePicSubUrl;

        public String getIdPicFrontUrl() {
            return idPicFrontUrl;
        }

        public void setIdPicFrontUrl(String idPicFrontUrl) {
            this.idPicFrontUrl = idPicFrontUrl;
        }

        public String getIdPicBackUrl() {
            return idPicBackUrl;
        }

        public void setIdPicBackUrl(String idPicBackUrl) {
            this.idPicBackUrl = idPicBackUrl;
        }

        public String getLicensePicUrl() {
            return licensePicUrl;
        }

        public void setLicensePicUrl(String licensePicUrl) {
            this.licensePicUrl = licensePicUrl;
        }

        public String getLicensePicSubUrl() {
            return licensePicSubUrl;
        }

        public void setLicensePicSubUrl(String licensePicSubUrl) {
            this.licensePicSubUrl = licensePicSubUrl;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentityNum() {
        return identityNum;
    }

    public void setIdentityNum(String identityNum) {
        this.identityNum = identityNum;
    }

    public boolean isGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getDriverLicenseArchiveNumber() {
        return driverLicenseArchiveNumber;
    }

    public void setDriverLicenseArchiveNumber(String driverLicenseArchiveNumber) {
        this.driverLicenseArchiveNumber = driverLicenseArchiveNumber;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public PicMap getPicMap() {
        return picMap;
    }

    public void setPicMap(PicMap picMap) {
        this.picMap = picMap;
    }

    public boolean isDirectControl() {
        return directControl;
    }

    public void setDirectControl(boolean directControl) {
        this.directControl = directControl;
    }

    public String getDriverLevelName() {
        return driverLevelName;
    }

    public void setDriverLevelName(String driverLevelName) {
        this.driverLevelName = driverLevelName;
    }

    /**
     * Returns true only when the five text fields and all four photo URLs are neither null nor
     * empty, since TextUtils.isEmpty treats null and empty alike. The picMap null check comes
     * before its getters, so short-circuiting never dereferences null. Gender, driverLevelName and
     * the flags play no part. Example: a profile that is complete except for an empty
     * licensePicSubUrl returns false.
     */
    public boolean isCompleted() {
        return !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(identityNum)
                && !TextUtils.isEmpty(mobileNum)
                && !TextUtils.isEmpty(driverLicenseArchiveNumber)
                && !TextUtils.isEmpty(licenseType)
                && null != picMap
                && !TextUtils.isEmpty(picMap.getIdPicFrontUrl())
                && !TextUtils.isEmpty(picMap.getIdPicBackUrl())
                && !TextUtils.isEmpty(picMap.getLicensePicUrl())
                && !TextUtils.isEmpty(picMap.getLicensePicSubUrl());
    }
}
