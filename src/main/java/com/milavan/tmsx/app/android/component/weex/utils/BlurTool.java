/*
 * Blurs a bitmap with two box-average passes, first along rows and then down columns. asyncBlur
 * runs this on a new thread per call and posts the new bitmap to the main thread. blur can also be
 * called directly; it returns a fresh ARGB_8888 bitmap of the same size and leaves the source
 * untouched.
 */
package com.milavan.tmsx.app.android.component.weex.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Box blur of a bitmap on a worker thread; the result is handed back on the main thread.
 */
public class BlurTool {

    public interface OnBlurCompleteListener {
        void onBlurComplete(Bitmap bitmap);
    }

    public static void asyncBlur(final Bitmap source, final int radius, final OnBlurCompleteListener listener) {
        // The handler is bound to the main looper, so the listener runs on the main thread
        // whichever thread called asyncBlur.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = blur(source, radius);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBlurComplete(result);
                        }
                    }
                });
            }
        }, "BlurTool").start();
    }

    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // The row pass writes into tmp and the column pass writes back into pixels. Away from the
        // edges, the result is the mean of a (2r+1) by (2r+1) square.
        boxPass(pixels, tmp, w, h, radius, true);
        boxPass(tmp, pixels, w, h, radius, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each pixel with its neighbours within radius along one axis. */
    private static void boxPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels inside it. With
                // radius 2, pixel 0 averages 3 pixels instead of 5. With radius 0, each pixel is
                // copied unchanged. Work per pixel grows with 2r+1.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha 0 to 255 instead of turning negative for
                    // opaque pixels.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
