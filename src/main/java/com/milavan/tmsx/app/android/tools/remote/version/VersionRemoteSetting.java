/*
 * Plain bean for one proxy version row; version and originalVersion are held side by side, so a
 * row can carry a changed version and still keep the one it started from.
 */
package com.milavan.tmsx.app.android.tools.remote.version;

/**
 * One project row of the proxy version settings: its bizCode, current and original Weex version and whether it is proxied.
 */
public class VersionRemoteSetting {
    /**
     * All text fields are null until set.
     */
    private String projectName;
    private String bizCode;
    private String bizName;
    private String platForm;
    private String version;
    private String originalVersion;
    /**
     * A primitive boolean, false until setProxy(true); the version strings are neither compared
     * nor parsed here.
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

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setPlatForm(String platForm) {
        this.platForm = platForm;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOriginalVersion() {
        return originalVersion;
    }

    public void setOriginalVersion(String originalVersion) {
        this.originalVersion = originalVersion;
    }

    public boolean isProxy() {
        return proxy;
    }

    public void setProxy(boolean proxy) {
        this.proxy = proxy;
    }
}
