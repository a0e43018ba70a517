/*
 * Holds the fields of a privacy-rights check request for the MTOP SDK: the API name, the version,
 * the NEED_ECODE and NEED_SESSION flags, a session id and a language. Unlike the other requests
 * here, it implements IMTOPDataObject directly instead of extending BaseRequest, so it keeps these
 * fields itself.
 */
package com.milavan.tmsx.app.android.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CheckUserPrivacyRightsRequest implements IMTOPDataObject {

    private String sessionId;

    /**
     * Defaults to "zh" and has no setter, so every instance sends that value.
     */
    private String lang = "zh";

    private String API_NAME = "mtop.milavan.cboss.cnaccount.privacy.check.bind.latest";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    /**
     * Both flags default to false, while the BaseRequest subclasses here set them to true.
     */
    private boolean NEED_SESSION = false;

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

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getLang() {
        return lang;
    }

}
