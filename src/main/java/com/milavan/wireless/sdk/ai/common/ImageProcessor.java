/*
 * Bitmap helpers for camera frames: conversion from NV21 via a JPEG round trip, and rotation.
 */
package com.milavan.wireless.sdk.ai.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public class ImageProcessor {

    /** The NV21 frame as a Bitmap. */
    public static Bitmap save(byte[] nv21, int width, int height) {
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Lossy JPEG at quality 90 is the conversion route, so the Bitmap is not bit-exact to the
        // frame. A null stride array means NV21's default strides.
        image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** The bitmap turned clockwise by degrees. */
    public static Bitmap bitmapRotation(Bitmap bitmap, int degrees) {
        // Multiples of 360, including 0, return the same instance, not a copy. Negative degrees
        // turn counter-clockwise.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // filter=true smooths the result. At 90 or 270 the width and height swap, e.g. 640x480
        // becomes 480x640.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
