/*
 * Holds a scanned QR code with a piece count and a pallet count, and carries them between Android
 * components as a Parcelable. writeToParcel writes string, int, int, and both the Parcel
 * constructor and readFromParcel read them back in that same order, so a new field must go into
 * all three at the same position.
 */
package com.milavan.tmsx.app.android.data.attend;

import android.os.Parcel;
import android.os.Parcelable;

public class AttendData implements Parcelable {

    String qrCode;
    int pieceNum;
    int palletNum;

    public AttendData(String qrCode, int pieceNum, int palletNum) {
        this.qrCode = qrCode;
        this.pieceNum = pieceNum;
        this.palletNum = palletNum;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public int getPieceNum() {
        return pieceNum;
    }

    public void setPieceNum(int pieceNum) {
        this.pieceNum = pieceNum;
    }

    public int getPalletNum() {
        return palletNum;
    }

    public void setPalletNum(int palletNum) {
        this.palletNum = palletNum;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qrCode);
        dest.writeInt(this.pieceNum);
        dest.writeInt(this.palletNum);
    }

    public void readFromParcel(Parcel dest) {
        this.qrCode = dest.readString();
        this.pieceNum = dest.readInt();
        this.palletNum = dest.readInt();
    }

    public AttendData() {
    }

    /**
     * Used by CREATOR when the system rebuilds an instance from a Parcel.
     */
    protected AttendData(Parcel in) {
        this.qrCode = in.readString();
        this.pieceNum = in.readInt();
        this.palletNum = in.readInt();
    }

    /**
     * Parcelable requires this static field; newArray only allocates an array whose slots are all
     * null.
     */
    public static final Parcelable.Creator<AttendData> CREATOR = new Parcelable.Creator<AttendData>() {
        @Override
        public AttendData createFromParcel(Parcel source) {
            return new AttendData(source);
        }

        @Override
        public AttendData[] newArray(int size) {
            return new AttendData[size];
        }
    };
}
