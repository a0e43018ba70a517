/*
 * Carries multi-photo camera options through an Android Parcel. It extends ChooseImageParams with
 * counts, texts, flags and lists of NewGuideParams and PhotoParams entries. The Parcel constructor
 * and writeToParcel handle the parent's part first, then this class's fields in one fixed
 * sequence. Both sides must keep that sequence in step.
 */
package com.milavan.wireless.hybridx.ecology.api.image.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MutilCameraParams extends ChooseImageParams {
    public boolean canLocal = true;
    public int limitCount = 6;
    public int maxCount = 6;
    public int cameraType = 0;
    public ArrayList<String> photoGuideUrls;
    public String tips1;
    public String tips2;
    public boolean autoGuide;//是否自动显示引导图
    public boolean noBase64;
    public float markX = 0f;
    public float markY = 1;
    public String title;

    //照片类型
    public int photoType = 0;
    //照片质量
    public int photoQuality = 0;
    public boolean originPic;
    public boolean autoDark = false;
    public boolean adjustOrientation = false;
    public boolean canChangeCamera = true;
    public int cameraPosition = 1;
    public boolean frontMirror = false;
    public int guideType = 1;
    public ArrayList<NewGuideParams> newGuides;
    public ArrayList<PhotoParams> photos;
    public int takeType = 0;
    public int initPosition = -1;


    /**
     * Creates an instance with the field defaults, such as limitCount and maxCount of 6, markY of
     * 1 and initPosition of -1. The Parcel constructor overwrites every field, so these defaults
     * only matter for objects built here.
     */
    public MutilCameraParams() {
    }

    protected MutilCameraParams(Parcel in) {
        // Must run first, because super.writeToParcel wrote the ChooseImageParams fields at the
        // front of the parcel.
        super(in);
        // Each boolean travels as one byte written as 1 or 0; any non-zero byte reads back as
        // true.
        canLocal = in.readByte() != 0;
        limitCount = in.readInt();
        maxCount = in.readInt();
        cameraType = in.readInt();
        // readArrayList rebuilds what writeList wrote; a list written as null comes back as null.
        photoGuideUrls = in.readArrayList(String.class.getClassLoader());
        tips1 = in.readString();
        tips2 = in.readString();
        autoGuide = in.readByte() != 0;
        noBase64 = in.readByte() != 0;
        markX = in.readFloat();
        markY = in.readFloat();
        title = in.readString();
        photoType = in.readInt();
        photoQuality = in.readInt();
        originPic = in.readByte() != 0;
        autoDark = in.readByte() != 0;
        adjustOrientation = in.readByte() != 0;
        canChangeCamera = in.readByte() != 0;
        // The wire order puts frontMirror before cameraPosition, unlike the field declarations.
        // Reading and writing agree, so a new field must be added at the same point on both sides.
        frontMirror = in.readByte() != 0;
        cameraPosition = in.readInt();
        guideType = in.readInt();
        // Each NewGuideParams and PhotoParams element is rebuilt through its own CREATOR; the
        // class loader lets the parcel find those classes.
        newGuides = in.readArrayList(NewGuideParams.class.getClassLoader());
        photos = in.readArrayList(PhotoParams.class.getClassLoader());
        takeType = in.readInt();
        initPosition = in.readInt();
    }

    /**
     * Required by Parcelable so the platform can rebuild instances. newArray returns a typed array
     * of nulls.
     */
    public static final Parcelable.Creator<MutilCameraParams> CREATOR = new Parcelable.Creator<MutilCameraParams>() {
        @Override
        public MutilCameraParams createFromParcel(Parcel in) {
            return new MutilCameraParams(in);
        }

        @Override
        public MutilCameraParams[] newArray(int size) {
            return new MutilCameraParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first, because the Parcel constructor calls super(in)
        // before reading anything else.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (canLocal ? 1 : 0));
        dest.writeInt(limitCount);
        dest.writeInt(maxCount);
        dest.writeInt(cameraType);
        dest.writeList(photoGuideUrls);
        dest.writeString(tips1);
        dest.writeString(tips2);
        dest.writeByte((byte) (autoGuide ? 1 : 0));
        dest.writeByte((byte) (noBase64 ? 1 : 0));
        dest.writeFloat(markX);
        dest.writeFloat(markY);
        dest.writeString(title);
        dest.writeInt(photoType);
        dest.writeInt(photoQuality);
        dest.writeByte((byte) (originPic ? 1 : 0));
        dest.writeByte((byte) (autoDark ? 1 : 0));
        dest.writeByte((byte) (adjustOrientation ? 1 : 0));
        dest.writeByte((byte) (canChangeCamera ? 1 : 0));
        dest.writeByte((byte) (frontMirror ? 1 : 0));
        dest.writeInt(cameraPosition);
        dest.writeInt(guideType);
        dest.writeList(newGuides);
        dest.writeList(photos);
        dest.writeInt(takeType);
        dest.writeInt(initPosition);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }
}
