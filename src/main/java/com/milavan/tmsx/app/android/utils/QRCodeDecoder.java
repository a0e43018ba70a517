/*
 * Reads barcode text from an image file. The file is decoded subsampled to about 800 pixels, its
 * pixels become ZXing luminance data, and two binarizers are tried in turn on that data.
 * Everything runs on the calling thread, and failures come back as null, never as exceptions.
 */
package com.milavan.tmsx.app.android.utils;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code (or another ZXing format) from an image file.
 */
public class QRCodeDecoder {

    private static final String TAG = "QRCodeDecoder";
    /** The image is decoded at about this size; a code needs no more pixels. */
    private static final int DECODE_SIZE = 800;

    /** Returns the code's text, or null when the file holds no readable code. */
    public static String syncDecodeQRCode(String filePath) {
        // decodeBitmapFromFile keeps both sides at least 800 where the image allows: 3000x3000
        // becomes 1500x1500, while an image smaller than 800 stays at full size.
        Bitmap bitmap = BitmapUtil.decodeBitmapFromFile(filePath, DECODE_SIZE, DECODE_SIZE);
        if (bitmap == null) {
            LogUtil.e(TAG, "syncDecodeQRCode, not an image: " + filePath);
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The pixels are copied into an array so the bitmap can be recycled before decoding
        // starts.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for a more thorough search; CHARACTER_SET tells ZXing how to
        // turn the code's bytes into text.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        MultiFormatReader reader = new MultiFormatReader();
        try {
            // HybridBinarizer is tried first; if it finds nothing, GlobalHistogramBinarizer gets a
            // second attempt with the same luminance source and hints.
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (Exception e) {
            try {
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
            } catch (Exception e2) {
                LogUtil.w(TAG, "syncDecodeQRCode, no code found: " + filePath);
                return null;
            }
        }
    }
}
