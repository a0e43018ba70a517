// Stand-in for the camera-frame code decoder: the codes found in one frame.
package com.alipay.streammedia.qr;

import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.List;

public class QrDecodeResult {
    private final List<TBarResult> qrResult;

    public QrDecodeResult(List<TBarResult> qrResult) {
        this.qrResult = qrResult == null ? new ArrayList<TBarResult>() : qrResult;
    }

    public boolean resultIsValid() {
        return !qrResult.isEmpty();
    }

    public List<TBarResult> getQrResult() {
        return qrResult;
    }

    /** The name of a code kind, as TBarResult.type gives it. */
    public static String transType(int type) {
        BarcodeFormat[] formats = BarcodeFormat.values();
        if (type < 0 || type >= formats.length) {
            return "unknown";
        }
        switch (formats[type]) {
            case QR_CODE:
                return "QR";
            case EAN_13:
                return "EAN13";
            case EAN_8:
                return "EAN8";
            case UPC_A:
                return "UPCA";
            case UPC_E:
                return "UPCE";
            case CODE_39:
                return "CODE39";
            case CODE_93:
                return "CODE93";
            case CODE_128:
                return "CODE128";
            case ITF:
                return "ITF";
            case CODABAR:
                return "CODABAR";
            case RSS_14:
                return "RSS14";
            case RSS_EXPANDED:
                return "RSSEXPANDED";
            case PDF_417:
                return "PDF417";
            case AZTEC:
                return "AZTEC";
            case DATA_MATRIX:
                return "DATAMATRIX";
            default:
                return "unknown";
        }
    }
}
