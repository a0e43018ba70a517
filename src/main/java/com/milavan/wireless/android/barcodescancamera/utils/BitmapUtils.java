/*
 * Saves a bitmap as quality-90 JPEG in a "scan_debug" folder under external storage, named by tag
 * and current millis.
 */
package com.milavan.wireless.android.barcodescancamera.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Debug aid: writes a frame to external storage as JPEG.
 */
public class BitmapUtils {

    public static void saveBitmap(Bitmap bitmap, String tag) {
        File dir = new File(Environment.getExternalStorageDirectory(), "scan_debug");
        // If the folder is missing and cannot be made the frame is dropped without notice; write
        // errors are only printed.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, tag + "_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
