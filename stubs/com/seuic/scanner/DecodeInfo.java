// Stand-in for the PDA laser scanner SDK: one decoded barcode.
package com.seuic.scanner;

public class DecodeInfo {
    public String barcode;
    public String codetype;

    public DecodeInfo(String barcode, String codetype) {
        this.barcode = barcode;
        this.codetype = codetype;
    }
}
