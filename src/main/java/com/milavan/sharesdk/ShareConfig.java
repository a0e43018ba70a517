/*
 * A plain mutable holder for the share channel key ids and an optional logging callback.
 * ShareSingleton keeps the one instance that the app passes to init.
 */
package com.milavan.sharesdk;

import java.util.Map;

/**
 * Keys of the share channels and the hook that logs share events.
 */
public class ShareConfig {

    /**
     * A callback the app supplies to record share events, given the page name, event name and
     * extra parameters.
     */
    public interface ShareLog {
        void log(String pageName, String eventName, Map<String, String> params);
    }

    private String weChatKeyId;
    private String dingdingKeyId;
    private ShareLog shareLog;

    public String getWeChatKeyId() {
        return weChatKeyId;
    }

    public void setWeChatKeyId(String weChatKeyId) {
        this.weChatKeyId = weChatKeyId;
    }

    public String getDingdingKeyId() {
        return dingdingKeyId;
    }

    public void setDingdingKeyId(String dingdingKeyId) {
        this.dingdingKeyId = dingdingKeyId;
    }

    public ShareLog getShareLog() {
        return shareLog;
    }

    public void setShareLog(ShareLog shareLog) {
        this.shareLog = shareLog;
    }
}
