/*
 * Loads images from resources or files and shrinks them, either by subsampling to a pixel bound or
 * by lowering JPEG quality to a size bound; it also writes images out or Base64-encodes them. The
 * file decoders first read only the bounds (inJustDecodeBounds) to choose a power-of-two
 * inSampleSize, then decode for real with the same Options. Every write ends in writeFile, which
 * creates missing parent folders and reports failure as false rather than throwing. Bitmaps
 * decoded here only to be written are recycled before returning; bitmaps passed in by the caller
 * are left alone.
 */
package com.milavan.tmsx.app.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decoding, shrinking, saving and Base64 encoding of images.
 */
public class BitmapUtil {

    private static final String TAG = "BitmapUtil";
    /** compressImageByPixel keeps the image within this size (either orientation). */
    private static final int MAX_LONG_SIDE = 1280;
    private static final int MAX_SHORT_SIDE = 720;

    public static Bitmap decodeBitmap(int resId) {
        // Uses the application's resources, so no Activity context is needed; decodeResource
        // returns null when the resource can't be decoded as a bitmap.
        return BitmapFactory.decodeResource(TmsxApplication.getInstance().getResources(), resId);
    }

    /**
     * Decodes the file subsampled by a power of two, keeping it at least minWidth x minHeight.
     */
    public static Bitmap decodeBitmapFromFile(String filePath, int minWidth, int minHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        // Doubles the sample size while the next halving would still meet the minimum in both
        // dimensions. For example, 4000x3000 with a minimum of 800x800: 2000x1500 passes, 1000x750
        // fails, so sampleSize is 2 and the result is about 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= minWidth
                && options.outHeight / (sampleSize * 2) >= minHeight) {
            sampleSize *= 2;
        }
        // Reuses the options for the real decode; if the flag stayed set, decodeFile would again
        // return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Writes a JPEG copy of src to dst, subsampled until it fits 1280 x 720.
     */
    public static boolean compressImageByPixel(String srcPath, String dstPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // A bounds-only decode of a missing or non-image file leaves the sizes not positive, and
        // that case is caught here.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            LogUtil.e(TAG, "compressImageByPixel, not an image: " + srcPath);
            return false;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Compares the long side with the long limit and the short side with the short limit, so
        // portrait and landscape get the same bound. For example, 4000x3000 goes to 2, 4, then 8
        // (1000x750 still has 750 > 720) and ends at 500x375.
        while (longSide / sampleSize > MAX_LONG_SIDE || shortSide / sampleSize > MAX_SHORT_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // saveBitmap2File returns false when the decode gave null, which is why the recycle below
        // is also guarded.
        boolean result = saveBitmap2File(dstPath, bitmap, Bitmap.CompressFormat.JPEG, 90);
        if (bitmap != null) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Writes src to dst as a JPEG, lowering the quality in steps of 10 until it is at most maxKb
     * kilobytes (or the quality reaches 10).
     */
    public static boolean compressImageByQuality(String srcPath, String dstPath, int maxKb) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            LogUtil.e(TAG, "compressImageByQuality, not an image: " + srcPath);
            return false;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Sizes are whole kilobytes by integer division, so 200.9 KB passes a maxKb of 200. At
        // most nine re-encodes run, from quality 90 down to 10, and the last result is written
        // even if it is still too big.
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            // reset() empties the buffer so each attempt measures only its own encoding.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        return writeFile(dstPath, out.toByteArray());
    }

    public static boolean saveBitmap2File(String filePath, Bitmap bitmap, Bitmap.CompressFormat format) {
        // The public overload always writes at full quality (100).
        return saveBitmap2File(filePath, bitmap, format, 100);
    }

    private static boolean saveBitmap2File(String filePath, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return false;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes to memory first, so a failed compress never creates or truncates the file; &&
        // skips the write when compress fails.
        return bitmap.compress(format, quality, out) && writeFile(filePath, out.toByteArray());
    }

    /** The file's bytes as Base64 without line breaks, or null if it can't be read. */
    public static String imageToBase64(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP keeps the whole string on one line instead of breaking it every 76
            // characters.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            LogUtil.e(TAG, "imageToBase64 failed: " + filePath, e);
            return null;
        }
    }

    private static boolean writeFile(String filePath, byte[] data) {
        // getParentFile is null for a bare file name, and then no folders are made.
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream replaces any existing file at the path.
        try (OutputStream out = new FileOutputStream(filePath)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "write failed: " + filePath, e);
            return false;
        }
    }
}
