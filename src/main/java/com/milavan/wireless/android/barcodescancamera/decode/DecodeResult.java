/*
 * Carries one decode outcome: barcode data, decode timing and a map of statistics. Equality and
 * hashing for both DecodeResult and BarcodeResult depend only on the barcode text and type,
 * compared through the package's own Objects helper. Two results for the same code therefore match
 * even when their images, subType, timing or statistics differ. That keeps equal results hashing
 * alike, so they collapse to one entry in hash-based collections.
 */
package com.milavan.wireless.android.barcodescancamera.decode;

import com.milavan.wireless.android.barcodescancamera.utils.Objects;

import java.util.Map;

public class DecodeResult {

    private BarcodeResult barcodeResult;
    private Performance performance;
    /**
     * Stored as handed in and not part of equality.
     */
    private Map<String, String> statisticInfo;


    public BarcodeResult getBarcodeResult() {
        return barcodeResult;
    }

    public void setBarcodeResult(BarcodeResult barcodeResult) {
        this.barcodeResult = barcodeResult;
    }

    public Performance getPerformance() {
        return performance;
    }

    public void setPerformance(Performance performance) {
        this.performance = performance;
    }

    public Map<String, String> getStatisticInfo() {
        return statisticInfo;
    }

    public void setStatisticInfo(Map<String, String> statisticInfo) {
        this.statisticInfo = statisticInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a plain
        // DecodeResult.
        if (o == null || getClass() != o.getClass()) return false;
        DecodeResult decodeResult = (DecodeResult) o;
        // Performance and statisticInfo are ignored, so equality comes down to
        // BarcodeResult.equals.
        return Objects.equals(barcodeResult, decodeResult.barcodeResult);
    }

    @Override
    public int hashCode() {
        // Built from the same single field equals uses, which keeps hashCode consistent with
        // equals.
        return Objects.hash(barcodeResult);
    }

    public static class Performance {
        //纯解码耗时
        private long decodeCostTime;


        public long getDecodeCostTime() {
            return decodeCostTime;
        }

        public void setDecodeCostTime(long decodeCostTime) {
            this.decodeCostTime = decodeCostTime;
        }

    }

    public static class BarcodeResult {
        /**
         * Held by reference, with no copy on get or set, and left out of equality and hashing.
         */
        private byte[] pictBytes;
        private String barcode;
        private String type;
        private String subType;

        public byte[] getPictBytes() {
            return pictBytes;
        }

        public void setPictBytes(byte[] pictBytes) {
            this.pictBytes = pictBytes;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BarcodeResult result = (BarcodeResult) o;
            // subType and pictBytes do not count. For example, two results with barcode "123" and
            // type "QR" but different pictures are equal.
            return Objects.equals(barcode, result.barcode) && Objects.equals(type,
                    result.type);
        }

        @Override
        public int hashCode() {
            return Objects.hash(barcode, type);
        }

    }


}
