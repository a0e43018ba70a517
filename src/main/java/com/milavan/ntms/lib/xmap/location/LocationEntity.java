/*
 * A Parcelable snapshot of one location fix, mostly text fields plus a satellite count and an
 * error code, so it can be sent through ILocationListener between processes. Coordinates and
 * altitude are held as strings, not numbers. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them. CREATOR is what ILocationListener.Stub uses to rebuild an
 * entity from an incoming transaction.
 */
package com.milavan.ntms.lib.xmap.location;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationEntity implements Parcelable{

        /**
         * 国家
         */
        public String country;
        /**
         * 地址
         */
        public String address;
        /**
         * 省
         */
        public String province;
        /**
         * 城市
         */
        public String city;
        /**
         * 区域
         */
        public String district;
        /**
         * 城市编码
         */
        public String cityCode;
        /**
         * 地区编码
         */
        public String adCode;
        /**
         * 当前定位点的poi名称
         */
        public String poiName;
        /***
         * 纬度
         */
        public String latitude;
        /**
         * 经度
         */
        public String longitude;

        /**
         * 可见卫星数量
         */
        public int satellites;
        /**
         * 街道信息
         */
        public String street;
        /**
         * 街道门牌号信息
         */
        public String streetNum;
        /**
         * 当前定位点所属aoi名称
         */
        public String aoiName;
        /**
         *海拔
         */
        public String altitude;
        /**
         * 供定位信息来源
         */
        public String provider;
        /**
         * 错误码
         */
        public int errorCode;

        /**
         * Creates an empty instance whose public fields are then assigned directly, as
         * LocationService does.
         */
        public LocationEntity() {}

        /**
         * Read order: ten strings from country to longitude, then satellites as an int, five
         * strings from street to provider, then errorCode as an int. Changing one side without the
         * other shifts every later field.
         */
        protected LocationEntity(Parcel in) {
            country = in.readString();
            address = in.readString();
            province = in.readString();
            city = in.readString();
            district = in.readString();
            cityCode = in.readString();
            adCode = in.readString();
            poiName = in.readString();
            latitude = in.readString();
            longitude = in.readString();
            satellites = in.readInt();
            street = in.readString();
            streetNum = in.readString();
            aoiName = in.readString();
            altitude = in.readString();
            provider = in.readString();
            errorCode = in.readInt();
        }

        @Override
        public int describeContents() {
            // No file descriptors are carried, so no content flags are reported.
            return 0;
        }

        /**
         * Parcelable requires this factory for unmarshalling. newArray only allocates the typed
         * array.
         */
        public static final Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {
            @Override
            public LocationEntity createFromParcel(Parcel in) {
                return new LocationEntity(in);
            }

            @Override
            public LocationEntity[] newArray(int size) {
                return new LocationEntity[size];
            }
        };

        /**
         * Parcel writes null strings as null and reads them back as null, so unset fields survive
         * the round trip.
         */
        @Override
        public void writeToParcel(Parcel writer, int flags) {
            writer.writeString(country);
            writer.writeString(address);
            writer.writeString(province);
            writer.writeString(city);
            writer.writeString(district);
            writer.writeString(cityCode);
            writer.writeString(adCode);
            writer.writeString(poiName);
            writer.writeString(latitude);
            writer.writeString(longitude);
            writer.writeInt(satellites);
            writer.writeString(street);

            writer.writeString(streetNum);
            writer.writeString(aoiName);
            writer.writeString(altitude);

            writer.writeString(provider);

            writer.writeInt(errorCode);
        }
    }
