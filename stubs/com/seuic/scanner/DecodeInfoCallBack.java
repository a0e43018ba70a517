// Stand-in for the PDA laser scanner SDK: told of each decoded barcode.
package com.seuic.scanner;

public interface DecodeInfoCallBack {
    void onDecodeComplete(DecodeInfo info);
}
