/*
 * Holds the start-up settings of the tracking SDK as plain fields with a getter and setter each.
 * The object is handed to TrackingConfig.setInitParams and read back through
 * TrackingConfig.getInitParams. When none was given, CNConfig's defaults stand in. Unset primitive
 * fields read as false or 0, and the boxed Long fields read as null. Nothing here checks ranges or
 * formats; the readers in TrackingConfig do that.
 */
package com.milavan.wireless.locus;

/**
 * Start-up settings of the tracking SDK (intervals in seconds, work times as "HH:mm").
 */
public class LocusParams {

    /**
     * Boxed, so it stays null until set, and a caller that unboxes it must handle null.
     */
    private Long maxCacheLocationAmount;
    private boolean openLocation;
    private boolean openNotificationKeepAlive;
    /**
     * Seconds, as the class comment states. Nothing here clamps it, so 0 or a negative value
     * passes through unchanged.
     */
    private int reportInterval;
    /**
     * Seconds between fixes. TrackingConfig.getTrackInterval raises 0 or a negative value to 1.
     */
    private int trackInterval;
    private boolean userServerConfig;
    private String transferType;
    private boolean filterRepetition;
    /**
     * Parsed by TrackingConfig.inWorkTime as "HH:mm". A null or unparsable value counts as 00:00.
     */
    private String workStartTime;
    /**
     * A null or unparsable value counts as 24:00. A value earlier than workStartTime, e.g. "22:00"
     * to "06:00", makes the window wrap past midnight.
     */
    private String workEndTime;
    /**
     * Boxed like maxCacheLocationAmount, so it is null until set.
     */
    private Long makeUpMaxTime;
    private boolean lowPowerMode;
    private String trackingEngineName;
    private String onceEngineName;
    private String deviceId;
    private boolean displayReportMessage;
    private boolean backgroundMusicEnable;

    public Long getMaxCacheLocationAmount() {
        return maxCacheLocationAmount;
    }

    public void setMaxCacheLocationAmount(Long maxCacheLocationAmount) {
        this.maxCacheLocationAmount = maxCacheLocationAmount;
    }

    public boolean isOpenLocation() {
        return openLocation;
    }

    public void setOpenLocation(boolean openLocation) {
        this.openLocation = openLocation;
    }

    public boolean isOpenNotificationKeepAlive() {
        return openNotificationKeepAlive;
    }

    public void setOpenNotificationKeepAlive(boolean openNotificationKeepAlive) {
        this.openNotificationKeepAlive = openNotificationKeepAlive;
    }

    public int getReportInterval() {
        return reportInterval;
    }

    public void setReportInterval(int reportInterval) {
        this.reportInterval = reportInterval;
    }

    public int getTrackInterval() {
        return trackInterval;
    }

    public void setTrackInterval(int trackInterval) {
        this.trackInterval = trackInterval;
    }

    public boolean isUserServerConfig() {
        return userServerConfig;
    }

    public void setUserServerConfig(boolean userServerConfig) {
        this.userServerConfig = userServerConfig;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public boolean isFilterRepetition() {
        return filterRepetition;
    }

    public void setFilterRepetition(boolean filterRepetition) {
        this.filterRepetition = filterRepetition;
    }

    public String getWorkStartTime() {
        return workStartTime;
    }

    public void setWorkStartTime(String workStartTime) {
        this.workStartTime = workStartTime;
    }

    public String getWorkEndTime() {
        return workEndTime;
    }

    public void setWorkEndTime(String workEndTime) {
        this.workEndTime = workEndTime;
    }

    public Long getMakeUpMaxTime() {
        return makeUpMaxTime;
    }

    public void setMakeUpMaxTime(Long makeUpMaxTime) {
        this.makeUpMaxTime = makeUpMaxTime;
    }

    public boolean isLowPowerMode() {
        return lowPowerMode;
    }

    public void setLowPowerMode(boolean lowPowerMode) {
        this.lowPowerMode = lowPowerMode;
    }

    public String getTrackingEngineName() {
        return trackingEngineName;
    }

    public void setTrackingEngineName(String trackingEngineName) {
        this.trackingEngineName = trackingEngineName;
    }

    public String getOnceEngineName() {
        return onceEngineName;
    }

    public void setOnceEngineName(String onceEngineName) {
        this.onceEngineName = onceEngineName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isDisplayReportMessage() {
        return displayReportMessage;
    }

    public void setDisplayReportMessage(boolean displayReportMessage) {
        this.displayReportMessage = displayReportMessage;
    }

    public boolean isBackgroundMusicEnable() {
        return backgroundMusicEnable;
    }

    public void setBackgroundMusicEnable(boolean backgroundMusicEnable) {
        this.backgroundMusicEnable = backgroundMusicEnable;
    }
}
