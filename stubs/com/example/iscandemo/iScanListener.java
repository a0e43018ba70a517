// Stand-in for the PDA scanner service library: told of each barcode the scanner reads.
package com.example.iscandemo;

public interface iScanListener {
    /**
     * @param data  the barcode text
     * @param type  the code kind, as setBarcodeEnable numbers it
     * @param image the picture of the scan, when saveImageMode(1) asked for one, else null
     */
    void onScanResults(String data, int type, byte[] image);
}
