/*
 * Bundles the settings for an operation guide: whether to show it, the maximum number of forced
 * reminders, a source key and an H5 page address. It is a plain bean with no checks or logic. A
 * fresh instance reads as no guide and zero reminders, with both strings null until set.
 */
package com.milavan.tmsx.v2x.mobile.json.extra;

public class OperateGuideParam {
    /**
     * 强提醒的最大次数
     */
    private int forceRemindCount;
    /**
     * 运营上报跳转过来的key
     */
    private String fromKey;
    /**
     * 是否需要引导
     */
    private boolean needShowOperateGuide;
    /**
     * h5地址
     */
    private String redirectionH5Url;

    public int getForceRemindCount() {
        return forceRemindCount;
    }

    /**
     * Stored as given; nothing here rejects a negative or zero count.
     */
    public void setForceRemindCount(int forceRemindCount) {
        this.forceRemindCount = forceRemindCount;
    }

    public String getFromKey() {
        return fromKey;
    }

    public void setFromKey(String fromKey) {
        this.fromKey = fromKey;
    }

    public String getRedirectionH5Url() {
        return redirectionH5Url;
    }

    public void setRedirectionH5Url(String redirectionH5Url) {
        this.redirectionH5Url = redirectionH5Url;
    }

    public boolean isNeedShowOperateGuide() {
        return needShowOperateGuide;
    }

    public void setNeedShowOperateGuide(boolean needShowOperateGuide) {
        this.needShowOperateGuide = needShowOperateGuide;
    }
}
