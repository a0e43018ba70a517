// Stand-in for the riverlogger remote log channel; this host has no devtools channel, so opening one fails.
package com.taobao.android.riverlogger;

public class RVLLog {

    public interface RemoteCallback {
        void finish(boolean success, String message);
    }

    private static volatile RVLRemoteInfo sRemoteInfo;

    /** Keeps the target and reports through the callback that no channel could be opened. */
    public static void openRemote(RVLRemoteInfo info, RemoteCallback callback) {
        sRemoteInfo = info;
        if (callback != null) {
            callback.finish(false, "no remote channel in this host");
        }
    }

    public static void closeRemote() {
        sRemoteInfo = null;
    }

    /** The last target asked for, or null after closeRemote. */
    public static RVLRemoteInfo getRemoteInfo() {
        return sRemoteInfo;
    }
}
