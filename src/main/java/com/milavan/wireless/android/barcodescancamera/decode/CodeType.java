/*
 * Lists the barcode formats by name. Each constant stores an uppercase label in its public type
 * field, and CODE_TYPE_unknown holds the label "unknown".
 */
package com.milavan.wireless.android.barcodescancamera.decode;

public enum CodeType {

    CODE_TYPE_EAN13("EAN13"),

    CODE_TYPE_EAN8("EAN8"),

    CODE_TYPE_UPCA("UPCA"),

    CODE_TYPE_UPCE("UPCE"),

    CODE_TYPE_CODE39("CODE39"),

    CODE_TYPE_CODE128("CODE128"),

    CODE_TYPE_ITF("ITF"),

    CODE_TYPE_EAN14("EAN14"),

    CODE_TYPE_CODE93("CODE93"),

    CODE_TYPE_CODABAR("CODABAR"),

    CODE_TYPE_QR("QR"),

    CODE_TYPE_RSS14("RSS14"),

    CODE_TYPE_RSSEXPANDED("RSSEXPANDED"),

    CODE_TYPE_PDF417("PDF417"),

    CODE_TYPE_AZTEC("AZTEC"),

    CODE_TYPE_DATAMATRIX("DATAMATRIX"),

    CODE_TYPE_unknown("unknown");

    /**
     * Final and set only by the constructor, so a constant's label never changes at run time.
     */
    public final String type;

    CodeType(String type) {
        this.type = type;
    }


}
