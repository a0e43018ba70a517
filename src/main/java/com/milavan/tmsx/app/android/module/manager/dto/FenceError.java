/*
 * Carries an error shown for a fence check: a title and content, an int control level, three flags
 * for which report items are asked for, and a list of reason items. The three constants name
 * levels 0 to 2, and toString prints every field on one line.
 */
package com.milavan.tmsx.app.android.module.manager.dto;

import java.util.List;

public class FenceError {

    public static final int NO_CONTROL = 0;

    public static final int WEAK_CONTROL = 1;

    public static final int STRONG_CONTROL = 2;

    private String title;
    private String content;
    /**
     * Defaults to 0, which equals NO_CONTROL; the setter accepts any int, not only the three
     * constants.
     */
    private int controlType;
    private boolean reportImageLinks;
    private boolean reportReason;
    private boolean reportRemark;

    /**
     * Stored by reference and may be null, in which case toString prints reasonItems=null.
     */
    private List<String> reasonItems;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public boolean isReportImageLinks() {
        return reportImageLinks;
    }

    public void setReportImageLinks(boolean reportImageLinks) {
        this.reportImageLinks = reportImageLinks;
    }

    public boolean isReportReason() {
        return reportReason;
    }

    public void setReportReason(boolean reportReason) {
        this.reportReason = reportReason;
    }

    public boolean isReportRemark() {
        return reportRemark;
    }

    public void setReportRemark(boolean reportRemark) {
        this.reportRemark = reportRemark;
    }

    public List<String> getReasonItems() {
        return reasonItems;
    }

    public void setReasonItems(List<String> reasonItems) {
        this.reasonItems = reasonItems;
    }

    @Override
    public String toString() {
        // Null strings print inside the quotes as 'null', so a missing title shows as
        // title='null'.
        return "FenceError{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", controlType=" + controlType +
                ", reportImageLinks=" + reportImageLinks +
                ", reportReason=" + reportReason +
                ", reportRemark=" + reportRemark +
                ", reasonItems=" + reasonItems +
                '}';
    }
}
