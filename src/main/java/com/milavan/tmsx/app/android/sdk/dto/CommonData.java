/*
 * requestContext is an untyped Object set by whoever sent the request; a listener casts it back to
 * what the sender stored and gets null when nothing was set.
 */
package com.milavan.tmsx.app.android.sdk.dto;

import com.milavan.tmsx.v2x.mobile.domain.BaseResultDTO;

/**
 * Result or error of a task-service call: success flag, error code and message, plus the context
 * of the request (the shipment code of a single-task request) so listeners can tell calls apart.
 */
public class CommonData extends BaseResultDTO {

    private Object requestContext;

    public Object getRequestContext() {
        return requestContext;
    }

    public void setRequestContext(Object requestContext) {
        this.requestContext = requestContext;
    }
}
