// Stand-in for the riverlogger remote-debugging target (devtools URL and a command filter).
package com.taobao.android.riverlogger;

public class RVLRemoteInfo {

    public interface CommandFilter {
        boolean filter(String command, String sessionId);
    }

    public final String url;
    public final CommandFilter filter;

    public RVLRemoteInfo(String url, CommandFilter filter) {
        this.url = url;
        this.filter = filter;
    }
}
