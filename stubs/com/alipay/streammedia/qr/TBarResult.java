// Stand-in for the camera-frame code decoder: one decoded code (text and kind).
package com.alipay.streammedia.qr;

public class TBarResult {
    public String content;
    /** The kind of code: the ordinal of ZXing's BarcodeFormat. */
    public int type;

    public TBarResult(String content, int type) {
        this.content = content;
        this.type = type;
    }
}
