/*
 * Describes one task entry with nine string fields (codes, name, description, icon, priority,
 * type, target URL and deeplink) and carries it in a Parcel. compareTo orders tasks by the numeric
 * value of priority, which lets a list of tasks be sorted with Collections.sort. writeToParcel
 * writes the nine strings in declaration order, and the protected constructor and readFromParcel
 * must read them in exactly that order.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.task;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskResult implements Comparable<TaskResult>, Parcelable {
    private String areaCode;
    private String funCode;
    private String funDes;
    private String funName;
    private String iconUrl;
    /**
     * Priority is stored as a string, but compareTo parses it as a decimal int, so it must hold
     * only digits whenever tasks are compared.
     */
    private String priority;
    private String type;
    private String targetUrl;
    private String deeplink;

    public static final Parcelable.Creator<TaskResult> CREATOR = new Parcelable.Creator<TaskResult>() {
        public TaskResult createFromParcel(Parcel source) {
            return new TaskResult(source);
        }

        public TaskResult[] newArray(int size) {
            return new TaskResult[size];
        }
    };

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public String getFunDes() {
        return funDes;
    }

    public void setFunDes(String funDes) {
        this.funDes = funDes;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    /**
     * Sorts in ascending numeric order. With priorities "3" and "10" this returns 3 - 10 = -7 and
     * puts 3 first, whereas a string comparison would put "10" first. Integer.parseInt throws
     * NumberFormatException if either priority is null or not a number, and that aborts the sort.
     */
    @Override
    public int compareTo(TaskResult another) {
        return Integer.parseInt(this.getPriority()) - Integer.parseInt(another.getPriority());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout follows the field declaration order. A new field must be added at the
        // same position here, in the protected constructor and in readFromParcel.
        dest.writeString(this.areaCode);
        dest.writeString(this.funCode);
        dest.writeString(this.funDes);
        dest.writeString(this.funName);
        dest.writeString(this.iconUrl);
        dest.writeString(this.priority);
        dest.writeString(this.type);
        dest.writeString(this.targetUrl);
        dest.writeString(this.deeplink);
    }

    /**
     * Overwrites this instance in place. CREATOR does not call it and builds new instances through
     * the constructor below instead.
     */
    public void readFromParcel(Parcel source) {
        this.areaCode = source.readString();
        this.funCode = source.readString();
        this.funDes = source.readString();
        this.funName = source.readString();
        this.iconUrl = source.readString();
        this.priority = source.readString();
        this.type = source.readString();
        this.targetUrl = source.readString();
        this.deeplink = source.readString();
    }

    public TaskResult() {
    }

    protected TaskResult(Parcel in) {
        this.areaCode = in.readString();
        this.funCode = in.readString();
        this.funDes = in.readString();
        this.funName = in.readString();
        this.iconUrl = in.readString();
        this.priority = in.readString();
        this.type = in.readString();
        this.targetUrl = in.readString();
        this.deeplink = in.readString();
    }

    @Override
    public String toString() {
        // Prints deeplink before targetUrl, unlike the field order; this affects only the text,
        // not parceling.
        return "TaskResult{" +
                "areaCode='" + areaCode + '\'' +
                ", funCode='" + funCode + '\'' +
                ", funDes='" + funDes + '\'' +
                ", funName='" + funName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", priority='" + priority + '\'' +
                ", type='" + type + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                '}';
    }
}
