/*
 * Narrows getData to Data with three fields. The Data object and its two strings are null when the
 * server leaves them out; the flag cannot be null.
 */
package com.milavan.tmsx.app.android.module.loadtask.sequence.order;

import com.milavan.tmsx.middleware.mtop.BaseResponse;

/**
 * The driver's default departure: time of day ("HH:mm") and place, and whether the place is one
 * the driver set.
 */
public class DepartureInfoResponse extends BaseResponse {

    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Kept as text, for example "07:45", not as a time type.
         */
        private String relatedTime;
        /**
         * A primitive boolean, so a reply without it reads as false; its accessors are named
         * getIsFromCustomAddress and setIsFromCustomAddress.
         */
        private boolean isFromCustomAddress;
        private String address;

        public String getRelatedTime() {
            return relatedTime;
        }

        public void setRelatedTime(String relatedTime) {
            this.relatedTime = relatedTime;
        }

        public boolean getIsFromCustomAddress() {
            return isFromCustomAddress;
        }

        public void setIsFromCustomAddress(boolean isFromCustomAddress) {
            this.isFromCustomAddress = isFromCustomAddress;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
