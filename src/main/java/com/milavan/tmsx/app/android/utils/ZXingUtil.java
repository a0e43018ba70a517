/*
 * Turns text into black-and-white Android bitmaps: a QR code, optionally with a logo scaled into
 * its centre, or a Code 128 barcode, optionally with its text drawn underneath. Both public
 * methods have ZXing encode the string into a BitMatrix at the requested pixel size. They then
 * copy each module into an opaque black or white ARGB pixel and hand the bitmap to a private
 * decorator. Empty input and encoding failures give null rather than an exception.
 */
package com.milavan.tmsx.app.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class ZXingUtil {
    public static Bitmap createQRCode(String str, int qrWidth, int qrHeight, Bitmap logoBitmap) {
        try {
            if(str == null ||  "".equals(str)) {
                return null;
            }

            Map<EncodeHintType, Object> hst = new HashMap<>();
            // UTF-8 lets non-ASCII text be encoded. Level H is the highest error correction level,
            // which gives the redundancy that lets the code still be read when addLogo covers its
            // centre.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix bitMatrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, qrWidth,
                qrHeight, hst);

            // The buffer is row-major, so pixel (x, y) is at index y * qrWidth + x. With qrWidth
            // 200, the module at x 3, y 2 is index 403. Set modules become opaque black and clear
            // ones opaque white.
            int[] pixels = new int[qrWidth * qrHeight];

            for (int y = 0; y < qrHeight; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * qrWidth + x] = 0xff000000;
                    } else {
                        pixels[y * qrWidth + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap
                .createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
            // The stride equals the width because the buffer has no padding between rows.
            bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
            if (logoBitmap != null) {
                bitmap = addLogo(bitmap, logoBitmap);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在二维码中间添加LOGO图案
     */
    private static Bitmap addLogo(Bitmap qrBitmap, Bitmap logo) {
        if(qrBitmap == null) {
            return null;
        }
        if(logo == null) {
            return qrBitmap;
        }

        int qrBitmapWidth = qrBitmap.getWidth();
        int qrBitmapHeight = qrBitmap.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (qrBitmapWidth == 0 || qrBitmapHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return qrBitmap;
        }
        // This factor makes the logo one fifth of the QR width. Height uses the same factor, so
        // the logo keeps its aspect ratio. For a 500 px code and a 200 px logo the factor is 0.5,
        // giving a 100 px logo.
        float scaleFactor = qrBitmapWidth * 1.0f / 5 / logoWidth;//logo大小为二维码整体大小的1/5
        Bitmap bitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            // Scaling around the bitmap centre, then drawing the logo centred in unscaled
            // coordinates, keeps it centred. In the example above it is drawn from 150 to 350 and
            // lands between 200 and 300.
            canvas.scale(scaleFactor, scaleFactor, qrBitmapWidth / 2, qrBitmapHeight / 2);
            canvas.drawBitmap(logo, (qrBitmapWidth - logoWidth) / 2, (qrBitmapHeight - logoHeight) / 2, null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

    public static Bitmap createBarcode(String barcode, int barcodeWidth, int barcodeHeight,
        boolean showContent) {
        if (TextUtils.isEmpty(barcode)) return null;
        Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        MultiFormatWriter  writer = new MultiFormatWriter ();
        try {
            // CODE_128 is a linear format, so the bars repeat down every row. The pixel copy below
            // is the same row-major black/white conversion as in createQRCode.
            BitMatrix bitMatrix = writer.encode(barcode, BarcodeFormat.CODE_128,
                barcodeWidth, barcodeHeight, hst);
            int[] pixels = new int[barcodeWidth * barcodeHeight];
            for (int y = 0; y < barcodeHeight; y++) {
                for (int x = 0; x < barcodeWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * barcodeWidth + x] = 0xff000000;
                    } else {
                        pixels[y * barcodeWidth + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap
                .createBitmap(barcodeWidth, barcodeHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, barcodeWidth, 0, 0, barcodeWidth, barcodeHeight);
            // When showContent is set, the returned bitmap is a new, taller one with the text
            // under the bars, not the bitmap created above.
            if (showContent) {
                bitmap = showContent(bitmap, barcode);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Bitmap showContent(Bitmap barcode, String content) {
        if (TextUtils.isEmpty(content) || barcode == null) return null;
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(20);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is measured at 20 px before horizontal scaling. The scale factor then stretches
        // or squeezes it to the barcode width: a 400 px barcode and text measuring 100 px give a
        // factor of 4.
        int textWidth = (int) paint.measureText(content);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        paint.setTextScaleX((float) barcode.getWidth() / textWidth);
        // The baseline sits one text height below the bars. The bitmap is extended by two text
        // heights so the glyphs and their descent fit underneath. The output uses ARGB_4444 rather
        // than the ARGB_8888 of the input.
        int offset = textHeight + barcode.getHeight();
        Bitmap showBitmap = Bitmap.createBitmap(barcode.getWidth(), barcode.getHeight()
            + textHeight * 2, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas();
        canvas.drawColor(Color.WHITE);
        canvas.setBitmap(showBitmap);
        canvas.drawBitmap(barcode, 0, 0, null);
        canvas.drawText(content, barcode.getWidth() / 2, offset, paint);
        canvas.save();
        canvas.restore();
        return showBitmap;
    }
}
