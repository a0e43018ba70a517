/*
 * Plain data holder for one scan outcome, the argument of IOmnipotentScanCallback.onScanResult. It
 * holds the decoded barcode with its type, optional image bytes and the name of the producing
 * strategy, timing figures, and the scan id. Every field is set through an unchecked setter, so
 * any of them may be null or zero if the producer skips it.
 */
package com.milavan.wireless.android.sdk.omnipotent;

public class OmnipotentScanResult {

    private BarcodeResult barcodeResult;

    private Performance performance;

    private String scanUniqueId;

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

    public String getScanUniqueId() {
        return scanUniqueId;
    }

    public void setScanUniqueId(String scanUniqueId) {
        this.scanUniqueId = scanUniqueId;
    }

    @Override
    public String toString() {
        // Leaves out scanUniqueId, so a logged result cannot be matched to its session from this
        // string alone.
        return "OmnipotentScanResult{" +
                "barcodeResult=" + barcodeResult +
                ", performance=" + performance +
                '}';
    }

    public static class BarcodeResult {

        private String barcode;

        private String type;

        /**
         * The setter keeps the caller's array reference and the getter returns that same array, so
         * changes made on either side are visible to the other.
         */
        private byte[] pictBytes;

        //定位当前扫描使用的是那个方案
        private String RegisterStrategyName;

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

        public byte[] getPictBytes() {
            return pictBytes;
        }

        public void setPictBytes(byte[] pictBytes) {
            this.pictBytes = pictBytes;
        }

        public String getRegisterStrategyName() {
            return RegisterStrategyName;
        }

        public void setRegisterStrategyName(String registerStrategyName) {
            RegisterStrategyName = registerStrategyName;
        }

        @Override
        public String toString() {
            // Prints only barcode and type, leaving out the image bytes and the strategy name.
            return "BarcodeResult{" +
                    "barcode='" + barcode + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    /**
     * Timing figures for one scan: two stage end timestamps with their cost times, plus the decode
     * cost. The units and clock are whatever the filling code uses.
     */
    public static class Performance {

        private long stage1EndTimestamp;

        private long stage1CostTime;

        private long stage2EndTimestamp;

        private long stage2CostTime;

        private long decodeCostTime;

        public long getStage1EndTimestamp() {
            return stage1EndTimestamp;
        }

        public void setStage1EndTimestamp(long stage1EndTimestamp) {
            this.stage1EndTimestamp = stage1EndTimestamp;
        }

        public long getStage1CostTime() {
            return stage1CostTime;
        }

        public void setStage1CostTime(long stage1CostTime) {
            this.stage1CostTime = stage1CostTime;
        }

        public long getStage2EndTimestamp() {
            return stage2EndTimestamp;
        }

        public void setStage2EndTimestamp(long stage2EndTimestamp) {
            this.stage2EndTimestamp = stage2EndTimestamp;
        }

        public long getStage2CostTime() {
            return stage2CostTime;
        }

        public void setStage2CostTime(long stage2CostTime) {
            this.stage2CostTime = stage2CostTime;
        }

        public long getDecodeCostTime() {
            return decodeCostTime;
        }

        public void setDecodeCostTime(long decodeCostTime) {
            this.decodeCostTime = decodeCostTime;
        }

        @Override
        public String toString() {
            // Prints decodeCostTime alone; the stage fields are reachable only through their
            // getters.
            return "Performance{" +
                    "decodeCostTime=" + decodeCostTime +
                    '}';
        }
    }
}
