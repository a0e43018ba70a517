/*
 * Describes one page target as a handle name plus optional page URL and tab name, with a second
 * "limited" set of the same three values used only inside a time window. toTargetUrl picks a set
 * by the current clock and renders it as a Uri string with url and tab query parameters. Instances
 * are immutable and compare by all eight fields.
 */
package com.milavan.phoenix;

import android.net.Uri;

/**
 * Target 表示一个(原生 or H5)Page， 根据查询条件可以使用一个限制指定一个替代（原生
 * or H5）。
 */
public class Target {

    /**
     * Marks a missing window bound; toTargetUrl compares against the same -1 literal.
     */
    static final long DEFAULT_TIME = -1L;

    private final String     handleName;

    private final String     limitedHandleName;

    private final String     pageUrl;

    private final String     limitedPageUrl;

    /**
     * Window bounds are epoch milliseconds, since they are compared with
     * System.currentTimeMillis(), and both bounds are inclusive.
     */
    private final long       startTime;

    private final long       endTime;

    private final String     tabName;

    private final String     limitedTabName;

    Target(String handleName, String limitedHandleName, String pageURL, String limitedPageUrl, String tabName, String limitedTabName, long startTime,
           long endTime) {
        this.handleName = handleName;
        this.limitedHandleName = limitedHandleName;
        this.pageUrl = pageURL;
        this.limitedPageUrl = limitedPageUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.tabName = tabName;
        this.limitedTabName = limitedTabName;
    }

    public String toTargetUrl() {
        // 在限定时间段内使用 limited 系列的值
        String tempHandleName;
        String tempPageURL;
        String tempTabName;
        // Both bounds must be set for the window to apply; if either is -1 the normal values are
        // used. Example: startTime 1000, endTime 2000 and a clock of 1500 selects the limited set,
        // while 2001 selects the normal set.
        if (startTime != -1L && endTime != -1L) {
            long cur = System.currentTimeMillis();
            if (cur >= startTime && cur <= endTime) {
                tempHandleName = limitedHandleName;
                tempPageURL = limitedPageUrl;
                tempTabName = limitedTabName;
            } else {
                tempHandleName = handleName;
                tempPageURL = pageUrl;
                tempTabName = tabName;
            }
        } else {
            tempHandleName = handleName;
            tempPageURL = pageUrl;
            tempTabName = tabName;
        }
        // The chosen handle name becomes the base Uri and must be non-null, including the limited
        // one whenever the window is active.
        Uri.Builder uriBuilder = Uri.parse(tempHandleName).buildUpon();
        // Null or empty values add no parameter, and appendQueryParameter percent-encodes the
        // value so a nested page URL stays intact. Example: handle name "home" with only tab name
        // "main" yields "home?tab=main".
        if (tempPageURL != null && !tempPageURL.isEmpty()) {
            uriBuilder.appendQueryParameter("url", tempPageURL);
        }
        if (tempTabName != null && !tempTabName.isEmpty()) {
            uriBuilder.appendQueryParameter("tab", tempTabName);
        }
        Uri uri = uriBuilder.build();
        return uri.toString();
    }
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Target target = (Target) o;

        // handleName is dereferenced without a null check, so equality and hashing need it
        // non-null; the other strings are compared null-safely.
        if (startTime != target.startTime)
            return false;
        if (endTime != target.endTime)
            return false;
        if (!handleName.equals(target.handleName))
            return false;
        if (limitedHandleName != null ? !limitedHandleName.equals(target.limitedHandleName) : target.limitedHandleName != null)
            return false;
        if (pageUrl != null ? !pageUrl.equals(target.pageUrl) : target.pageUrl != null)
            return false;
        if (limitedPageUrl != null ? !limitedPageUrl.equals(target.limitedPageUrl) : target.limitedPageUrl != null)
            return false;
        if (tabName != null ? !tabName.equals(target.tabName) : target.tabName != null)
            return false;
        return limitedTabName != null ? limitedTabName.equals(target.limitedTabName) : target.limitedTabName == null;

    }

    @Override
    public int hashCode() {
        int result = handleName.hashCode();
        result = 31 * result + (limitedHandleName != null ? limitedHandleName.hashCode() : 0);
        result = 31 * result + (pageUrl != null ? pageUrl.hashCode() : 0);
        result = 31 * result + (limitedPageUrl != null ? limitedPageUrl.hashCode() : 0);
        // Folds each 64-bit time into an int by XOR of its high and low halves, matching
        // Long.hashCode.
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + (tabName != null ? tabName.hashCode() : 0);
        result = 31 * result + (limitedTabName != null ? limitedTabName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Target {" + "handle_name='" + handleName + '\'' + ", limited_handle_name='" + limitedHandleName + '\'' + ", page_url='" + pageUrl + '\'' + ", limited_page_url='" + limitedPageUrl + '\'' + ", start_time=" + startTime + ", end_time=" + endTime
               + ", tab_name='" + tabName + '\'' + ", limited_tab_name='" + limitedTabName + '\'' + '}';
    }

    public String getHandleName() {
        return handleName;
    }

    public String getLimitedHandleName() {
        return limitedHandleName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getLimitedPageUrl() {
        return limitedPageUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTabName() {
        return tabName;
    }

    public String getLimitedTabName() {
        return limitedTabName;
    }

}
