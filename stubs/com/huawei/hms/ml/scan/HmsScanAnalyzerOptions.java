// Stand-in for the scan kit: which kinds of codes to look for, and whether the picture is a photo.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    /** The kinds as one bit mask; 0 is every kind. */
    public final int mode;
    public final boolean photoMode;

    private HmsScanAnalyzerOptions(int mode, boolean photoMode) {
        this.mode = mode;
        this.photoMode = photoMode;
    }

    public static class Creator {
        private int mode;
        private boolean photoMode;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            mode = type;
            if (moreTypes != null) {
                for (int t : moreTypes) {
                    mode |= t;
                }
            }
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(mode, photoMode);
        }
    }
}
