// Stand-in for the scan kit: decodes the codes in a bitmap with ZXing.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScanUtil {
    private static final Map<BarcodeFormat, Integer> KINDS = new LinkedHashMap<>();

    static {
        KINDS.put(BarcodeFormat.QR_CODE, HmsScan.QRCODE_SCAN_TYPE);
        KINDS.put(BarcodeFormat.AZTEC, HmsScan.AZTEC_SCAN_TYPE);
        KINDS.put(BarcodeFormat.DATA_MATRIX, HmsScan.DATAMATRIX_SCAN_TYPE);
        KINDS.put(BarcodeFormat.PDF_417, HmsScan.PDF417_SCAN_TYPE);
        KINDS.put(BarcodeFormat.CODE_39, HmsScan.CODE39_SCAN_TYPE);
        KINDS.put(BarcodeFormat.CODE_93, HmsScan.CODE93_SCAN_TYPE);
        KINDS.put(BarcodeFormat.CODE_128, HmsScan.CODE128_SCAN_TYPE);
        KINDS.put(BarcodeFormat.EAN_13, HmsScan.EAN13_SCAN_TYPE);
        KINDS.put(BarcodeFormat.EAN_8, HmsScan.EAN8_SCAN_TYPE);
        KINDS.put(BarcodeFormat.ITF, HmsScan.ITF14_SCAN_TYPE);
        KINDS.put(BarcodeFormat.UPC_A, HmsScan.UPCCODE_A_SCAN_TYPE);
        KINDS.put(BarcodeFormat.UPC_E, HmsScan.UPCCODE_E_SCAN_TYPE);
        KINDS.put(BarcodeFormat.CODABAR, HmsScan.CODABAR_SCAN_TYPE);
    }

    /** The codes in the bitmap of the kinds the options ask for; an empty array when there are none. */
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        if (bitmap == null) {
            return new HmsScan[0];
        }
        int mode = options == null ? HmsScan.ALL_SCAN_TYPE : options.mode;
        List<BarcodeFormat> formats = new ArrayList<>();
        for (Map.Entry<BarcodeFormat, Integer> kind : KINDS.entrySet()) {
            if (mode == HmsScan.ALL_SCAN_TYPE || (mode & kind.getValue()) != 0) {
                formats.add(kind.getKey());
            }
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (options != null && options.photoMode) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(image, hints);
        } catch (NotFoundException e) {
            return new HmsScan[0];
        }
        HmsScan[] scans = new HmsScan[results.length];
        for (int i = 0; i < results.length; i++) {
            Integer kind = KINDS.get(results[i].getBarcodeFormat());
            scans[i] = new HmsScan(results[i].getText(), kind == null ? HmsScan.ALL_SCAN_TYPE : kind);
        }
        return scans;
    }
}
