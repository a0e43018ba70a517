/*
 * Sends one action on an entry dialog; the constructor fixes the API name and version and sets
 * NEED_ECODE and NEED_SESSION, so callers only fill id, mobile and actionType.
 */
package com.milavan.tmsx.app.android.module.homepage.task;

import com.milavan.tmsx.middleware.mtop.BaseRequest;

/**
 * Reports what the user did with an entry dialog. The API sits next to QueryRequest's query API.
 */
public class UploadRequest extends BaseRequest {
    public UploadRequest() {
        setAPI_NAME("mtop.cn.tmsx.transocean.entry.app.upload");
        setVERSION("1.0");
        setNEED_ECODE(true);
        setNEED_SESSION(true);
    }

    /**
     * id is a primitive int, so an unset id goes out as 0; mobile and actionType stay null until
     * set.
     */
    private int id;
    private String mobile;
    private String actionType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
