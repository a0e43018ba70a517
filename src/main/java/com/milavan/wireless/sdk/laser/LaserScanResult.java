/*
 * Holds the outcome of one laser scan as two nested parts: the decoded barcode data and timing
 * figures for the scan. Equality and hashing cover only the barcode part, so two results with
 * different timings still compare equal. Every field is set through plain setters; none is derived
 * here.
 */
package com.milavan.wireless.sdk.laser;

import com.milavan.wireless.sdk.laser.util.Objects;

public class LaserScanResult {
    private BarcodeResult barcodeResult;
    private Performance performance;

    /**
     * Equality and hash use only barcode and type, so results that differ only in picture bytes,
     * subtype or strategy name count as duplicates.
     */
    public static class BarcodeResult{
        private String RegisterStrategyName;
        /**
         * Image data for the decode, stored by reference; the setter and getter pass the same
         * array through.
         */
        private byte[] pictBytes;
        private String barcode;
        private String type;
        private String subType;

        public String getRegisterStrategyName() {
            return RegisterStrategyName;
        }

        public void setRegisterStrategyName(String registerStrategyName) {
            RegisterStrategyName = registerStrategyName;
        }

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
            // Checks the exact class rather than instanceof, so a subclass instance never equals a
            // plain BarcodeResult.
            if (o == null || getClass() != o.getClass()) return false;
            BarcodeResult that = (BarcodeResult) o;
            return Objects.equals(barcode, that.barcode) &&
                    Objects.equals(type, that.type);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, which keeps the two methods
            // consistent for hash-based collections.
            return Objects.hash(barcode, type);
        }
    }

    /**
     * Timing values for a scan as plain longs, 0 until set; each value is stored exactly as given
     * by its setter.
     */
    public static class Performance {
        // total cost time
        private long costTime;

        // stage1 and stage2 end timestamps
        private long stage1EndTimestamp;

        private long stage2EndTimestamp;

        /**
         * Stored as given; nothing in this class computes it from the stage end timestamps or from
         * costTime.
         */
        private long stage1CostTime;

        private long stage2CostTime;

        public long getCostTime() {
            return costTime;
        }

        public void setCostTime(long costTime) {
            this.costTime = costTime;
        }

        public long getStage1CostTime() {
            return stage1CostTime;
        }

        public void setStage1CostTime(long stage1CostTime) {
            this.stage1CostTime = stage1CostTime;
        }

        public long getStage2CostTime() {
            return stage2CostTime;
        }

        public void setStage2CostTime(long stage2CostTime) {
            this.stage2CostTime = stage2CostTime;
        }

        public long getStage1EndTimestamp() {
            return stage1EndTimestamp;
        }

        public void setStage1EndTimestamp(long stage1EndTimestamp) {
            this.stage1EndTimestamp = stage1EndTimestamp;
        }

        public long getStage2EndTimestamp() {
            return stage2EndTimestamp;
        }

        public void setStage2EndTimestamp(long stage2EndTimestamp) {
            this.stage2EndTimestamp = stage2EndTimestamp;
        }
    }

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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LaserScanResult that = (LaserScanResult) o;
        // The performance part is left out of equality, so the same barcode scanned at different
        // speeds gives equal results.
        return Objects.equals(barcodeResult, that.barcodeResult);
    }

    @Override
    public int hashCode() {
        return Objects.hash(barcodeResult);
    }
}
