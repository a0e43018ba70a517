/*
 * Request object for the mtop.milavan.cnmember.getAlipayAuthUrl API. It defaults to version 1.0
 * with both the ECODE and SESSION flags true, and carries one string payload, authUrlRequest.
 */
package com.milavan.cnloginsdk.network.requestData;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanCnmemberGetAlipayAuthUrlRequest implements IMTOPDataObject {
    /**
     * These are ordinary instance fields, not constants, so a setter changes the value for that
     * one object only.
     */
    private String API_NAME = "mtop.milavan.cnmember.getAlipayAuthUrl";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Stays null unless setAuthUrlRequest is called.
     */
    private String authUrlRequest = null;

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

    public String getAuthUrlRequest() {
        return authUrlRequest;
    }

    public void setAuthUrlRequest(String authUrlRequest) {
        this.authUrlRequest = authUrlRequest;
    }
}
