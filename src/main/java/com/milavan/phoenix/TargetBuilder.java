/*
 * Mutable builder that collects the eight Target fields through chained setters and passes them to
 * the package-private Target constructor. Unset strings stay null and both times start at
 * Target.DEFAULT_TIME, so the built Target uses its limited values only if both times are set.
 */
package com.milavan.phoenix;

/**
 *Target的构造器
 */
public class TargetBuilder {

    private String handleName;

    private String limitedHandleName;

    private String pageUrl;

    private String limitedPageUrl;

    private String tabName;

    private String limitedTabName;

    private long   startTime = Target.DEFAULT_TIME;

    private long   endTime   = Target.DEFAULT_TIME;

    public TargetBuilder setHandleName(String handleName) {
        this.handleName = handleName;
        return this;
    }

    public TargetBuilder setLimitedHandleName(String limitedHandleName) {
        this.limitedHandleName = limitedHandleName;
        return this;

    }

    public TargetBuilder setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;

    }

    public TargetBuilder setLimitedPageUrl(String limitedPageUrl) {
        this.limitedPageUrl = limitedPageUrl;
        return this;
    }

    public TargetBuilder setTabName(String tabName) {
        this.tabName = tabName;
        return this;
    }

    public TargetBuilder setLimitedTabName(String limitedTabName) {
        this.limitedTabName = limitedTabName;
        return this;
    }

    public TargetBuilder setStartTime(long startTime) {
        this.startTime = startTime;
        return this;

    }

    public TargetBuilder setEndTime(long endTime) {
        this.endTime = endTime;
        return this;

    }

    /**
     * No validation happens here; each call builds a new Target from the current field values, so
     * the builder can be reused, and a null handle name is passed through unchanged.
     */
    public Target create() {
        return new Target(handleName, limitedHandleName, pageUrl, limitedPageUrl, tabName, limitedTabName, startTime, endTime);
    }

}
