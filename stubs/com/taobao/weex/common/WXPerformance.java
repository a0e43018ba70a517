// Stand-in for the Weex 1 SDK per-page performance record.
package com.taobao.weex.common;

public class WXPerformance {

    public String pageName;

    /** Milliseconds from the render call to the render result. */
    public long totalTime;

    public long renderTimeOrigin;
}
