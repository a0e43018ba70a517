/*
 * Holds only the session; the API description comes from the annotation on the concrete class.
 */
package com.milavan.middleware.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Base of the app's mtop requests: the API fields of a subclass plus the session it is sent
 * with; the subclass carries @MtopApi with its output class.
 */
public abstract class XMtopRequest implements IMTOPDataObject {

    private String session;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public MtopApi getApi() {
        return getClass().getAnnotation(MtopApi.class);
    }
}
