/*
 * Base data object for MTOP requests. It holds the API name, version, and login and session flags
 * as public fields with bean accessors, plus the app version read at creation.
 */
package com.milavan.tmsx.middleware.mtop;

import com.milavan.middleware.common.utils.PackageUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseRequest implements IMTOPDataObject {


    public String API_NAME = "";

    public String VERSION = "";
    /**
     * BaseMTopBusiness.checkNeedLogin reads this; when true, the current login session is
     * registered for the request.
     */
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    /**
     * Read once per instance, when the object is constructed.
     */
    public String frontVersion = PackageUtils.getAppVersionInfo().appVersion;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getFrontVersion() {
        return frontVersion;
    }

    public void setFrontVersion(String frontVersion) {
        this.frontVersion = frontVersion;
    }
}
