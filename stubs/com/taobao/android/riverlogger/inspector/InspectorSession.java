// Stand-in for the riverlogger devtools session of one page.
package com.taobao.android.riverlogger.inspector;

public class InspectorSession {

    private final String mName;
    private final String mUrl;
    private final String mKind;
    private String mCloseReason;

    public InspectorSession(String name, String url, String kind) {
        mName = name;
        mUrl = url;
        mKind = kind;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getKind() {
        return mKind;
    }

    public String getCloseReason() {
        return mCloseReason;
    }

    public void close() {
        close(null);
    }

    public void close(String reason) {
        mCloseReason = reason;
        Inspector.closeSession(this);
    }
}
