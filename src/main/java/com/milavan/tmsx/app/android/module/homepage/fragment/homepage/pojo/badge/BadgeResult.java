/*
 * Describes one badge entry by area code, function code and tip text, and carries it in a Parcel.
 * writeToParcel writes the three strings in field order, and the protected constructor and
 * readFromParcel read them back in the same order. toString prints all three fields.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.badge;

import android.os.Parcel;
import android.os.Parcelable;

public class BadgeResult implements Parcelable {
    private String areaCode;
    private String funCode;
    private String tips;

    /**
     * Android finds this public static field by name. createFromParcel delegates to the protected
     * constructor, which must mirror the order used in writeToParcel.
     */
    public static final Parcelable.Creator<BadgeResult> CREATOR = new Parcelable.Creator<BadgeResult>() {
        public BadgeResult createFromParcel(Parcel source) {
            return new BadgeResult(source);
        }

        public BadgeResult[] newArray(int size) {
            return new BadgeResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order areaCode, funCode, tips is the parcel layout. All three fields are strings, so
        // swapping two writes without swapping the reads would mix the fields up without any
        // error.
        dest.writeString(this.areaCode);
        dest.writeString(this.funCode);
        dest.writeString(this.tips);
    }

    public void readFromParcel(Parcel source) {
        this.areaCode = source.readString();
        this.funCode = source.readString();
        this.tips = source.readString();
    }

    public BadgeResult() {
    }

    protected BadgeResult(Parcel in) {
        this.areaCode = in.readString();
        this.funCode = in.readString();
        this.tips = in.readString();
    }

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

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        return "BadgeResult{" +
                "areaCode='" + areaCode + '\'' +
                ", funCode='" + funCode + '\'' +
                ", tips='" + tips + '\'' +
                '}';
    }
}
