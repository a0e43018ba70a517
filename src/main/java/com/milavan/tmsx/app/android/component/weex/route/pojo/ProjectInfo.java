/*
 * Plain bean for one Weex project, filled by fastjson through its setters or built with the
 * four-field constructor, which leaves route null. toString prints the route count instead of the
 * table, and prints 0 when route is null.
 */
package com.milavan.tmsx.app.android.component.weex.route.pojo;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

import java.util.Map;

/**
 * One Weex project: its short name in route keys, its bundle path on the CDN, the version in use,
 * the CDN platform and the route table (route key to bundle path).
 */
public class ProjectInfo implements NoProguard {

    private String bizName;
    private String bizCode;
    private String weexVersion;
    private String platform;
    /**
     * Null until a route table is set, for instance on a project built from the four-argument
     * constructor.
     */
    private Map<String, String> route;

    /**
     * The no-argument constructor lets fastjson create the object before it calls the setters.
     */
    public ProjectInfo() {
    }

    public ProjectInfo(String bizName, String bizCode, String weexVersion, String platform) {
        this.bizName = bizName;
        this.bizCode = bizCode;
        this.weexVersion = weexVersion;
        this.platform = platform;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getWeexVersion() {
        return weexVersion;
    }

    public void setWeexVersion(String weexVersion) {
        this.weexVersion = weexVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Map<String, String> getRoute() {
        return route;
    }

    public void setRoute(Map<String, String> route) {
        this.route = route;
    }

    @Override
    public String toString() {
        // Only the size of the route table is printed, so log lines stay short however many routes
        // there are.
        return "ProjectInfo{bizName='" + bizName + "', bizCode='" + bizCode + "', weexVersion='" + weexVersion
                + "', platform='" + platform + "', routes=" + (route == null ? 0 : route.size()) + "}";
    }
}
