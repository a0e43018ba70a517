/*
 * Request body for the entry query sent by QueryBusiness. The constructor fixes the API name and
 * version and marks the call as needing an ecode and a session. The three fields carry the entry
 * type, the user's mobile number and the practice type.
 */
package com.milavan.tmsx.app.android.module.homepage.task;

import com.milavan.tmsx.middleware.mtop.BaseRequest;

public class QueryRequest extends BaseRequest {
    public QueryRequest() {
        setAPI_NAME("mtop.cn.tmsx.transocean.entry.app.query");
        setVERSION("1.0");
        setNEED_ECODE(true);
        setNEED_SESSION(true);
    }

    private int entryType;
    private String mobile;
    private String practiceType;

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPracticeType() {
        return practiceType;
    }

    public void setPracticeType(String practiceType) {
        this.practiceType = practiceType;
    }
}
