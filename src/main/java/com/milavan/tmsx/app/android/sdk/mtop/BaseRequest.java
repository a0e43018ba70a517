/*
 * Base data object for MTOP requests sent through BaseMTopBusiness. The API name and version
 * default to empty strings and both flags to false. frontVersion is stamped with the app version
 * name at construction.
 */
package com.milavan.tmsx.app.android.sdk.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseRequest implements IMTOPDataObject {
    public String API_NAME = "";
    public String VERSION="";
    /**
     * Read by BaseMTopBusiness.checkNeedLogin to decide whether a milavan session is attached.
     */
    public boolean NEED_ECODE=false;
    public boolean NEED_SESSION=false;
    public String frontVersion;

    public BaseRequest(){
        // Calls AppUtil on every construction, so frontVersion is null when the package lookup has
        // failed.
        frontVersion= AppUtil.getAppVersionInfo().versionName;
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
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
