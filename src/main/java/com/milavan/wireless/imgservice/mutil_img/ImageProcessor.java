/*
 * Rotates a bitmap clockwise through a matrix copy.
 */
package com.milavan.wireless.imgservice.mutil_img;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageProcessor {

    /** The bitmap turned clockwise by degrees. */
    public static Bitmap bitmapRotation(Bitmap bitmap, int degrees) {
        // A null bitmap or a whole-turn angle (0, 360, -360) returns the same object. Otherwise a
        // new filtered bitmap of the turned size comes back, e.g. 90 degrees turns 400x300 into
        // 300x400.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
