/*
 * Plain bean for one proxy host row, filled and read through its accessors; nothing in it builds
 * URLs or checks values.
 */
package com.milavan.tmsx.app.android.tools.remote.host;

/**
 * One project row of the proxy host settings: its bizCode, original URL, dev-server port and whether it is proxied.
 */
public class ProjectRemoteSetting {
    private String projectName;
    private String bizCode;
    private String originalUrl;
    /**
     * Kept as a String, not a number; nothing here checks that it is numeric or in range.
     */
    private String port;
    /**
     * A primitive boolean, false until setProxy(true), so a new row starts out unproxied.
     */
    private boolean proxy;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public boolean isProxy() {
        return proxy;
    }

    public void setProxy(boolean proxy) {
        this.proxy = proxy;
    }
}
