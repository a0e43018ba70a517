/*
 * Byte-array helpers for NV21 frames covering RGB conversion, rotation by 90, 180 or 270 degrees,
 * and cropping, each writing into a new array.
 */
package com.milavan.wireless.android.barcodescancamera.utils;

/**
 * NV21 (YUV420 semi-planar: Y plane, then interleaved V/U at half resolution) frame helpers.
 */
public class NV21Utils {

    /** RGB bytes (3 per pixel) of the frame. */
    public static byte[] yuvToRgb(byte[] nv21, int width, int height) {
        int frameSize = width * height;
        byte[] rgb = new byte[frameSize * 3];
        for (int j = 0; j < height; j++) {
            // Two Y rows share one VU row, so row j reads chroma row j/2, and each VU pair serves
            // two pixels.
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++) {
                int y = Math.max(0, (0xff & nv21[j * width + i]) - 16);
                if ((i & 1) == 0) {
                    // NV21 stores V before U; both are centred by subtracting 128.
                    v = (0xff & nv21[uvp++]) - 128;
                    u = (0xff & nv21[uvp++]) - 128;
                }
                // Fixed point with 10 fractional bits: clamping to 262143 then shifting by 10
                // gives 0..255; Y 128, U = V = 128 gives 1192 * 112 = 133504, which becomes 130.
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                int p = (j * width + i) * 3;
                rgb[p] = (byte) (r >> 10);
                rgb[p + 1] = (byte) (g >> 10);
                rgb[p + 2] = (byte) (b >> 10);
            }
        }
        return rgb;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 262143);
    }

    /** Rotated clockwise by 90 degrees: the result is height wide and width high. */
    public static byte[] rotateYUV420Degree90(byte[] data, int width, int height) {
        byte[] out = new byte[width * height * 3 / 2];
        int i = 0;
        for (int x = 0; x < width; x++) {
            // Each source column, read bottom to top, becomes one output row: Y values a b over c
            // d come out as c a over d b.
            for (int y = height - 1; y >= 0; y--) {
                out[i++] = data[y * width + x];
            }
        }
        int frame = width * height;
        for (int x = 0; x < width; x += 2) {
            // The VU plane turns the same way at half size, moving whole V/U pairs so their order
            // holds.
            for (int y = height / 2 - 1; y >= 0; y--) {
                out[i++] = data[frame + y * width + x];
                out[i++] = data[frame + y * width + x + 1];
            }
        }
        return out;
    }

    public static byte[] rotateYUV420Degree180(byte[] data, int width, int height) {
        byte[] out = new byte[width * height * 3 / 2];
        int frame = width * height;
        int i = 0;
        for (int p = frame - 1; p >= 0; p--) {
            out[i++] = data[p];
        }
        // Reversing pair by pair, copying p then p + 1, keeps V ahead of U where a plain byte
        // reversal would swap them.
        for (int p = data.length - 2; p >= frame; p -= 2) {
            out[i++] = data[p];
            out[i++] = data[p + 1];
        }
        return out;
    }

    public static byte[] rotateYUV420Degree270(byte[] data, int width, int height) {
        // The 90-degree result is height wide, so the 180 call gets the sides swapped.
        return rotateYUV420Degree180(rotateYUV420Degree90(data, width, height), height, width);
    }

    /** The NV21 frame of the rectangle (left, top, newWidth x newHeight); odd edges are rounded down. */
    public static byte[] clipNV21(byte[] data, int width, int height, int left, int top, int newWidth, int newHeight) {
        // Left 5, top 3, 101x51 becomes left 4, top 2, 100x50, a 7500-byte result.
        left &= ~1;
        top &= ~1;
        newWidth = Math.min(newWidth & ~1, width - left);
        newHeight = Math.min(newHeight & ~1, height - top);
        byte[] out = new byte[newWidth * newHeight * 3 / 2];
        for (int y = 0; y < newHeight; y++) {
            System.arraycopy(data, (top + y) * width + left, out, y * newWidth, newWidth);
        }
        int frame = width * height;
        int outFrame = newWidth * newHeight;
        for (int y = 0; y < newHeight / 2; y++) {
            // Chroma rows start at top/2, and a row of newWidth bytes holds newWidth/2 VU pairs.
            System.arraycopy(data, frame + (top / 2 + y) * width + left, out, outFrame + y * newWidth, newWidth);
        }
        return out;
    }
}
