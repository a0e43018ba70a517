/*
 * Compresses one photo on a worker thread and hands the result file to an OnCompressListener on
 * the main thread. with gives a Builder whose setters only store options. launch runs compress,
 * which decodes the source at a power-of-two sample size, applies turn, mirror and final scaling
 * in one matrix pass, adds the watermark and writes a JPEG. Each Builder keeps its own options, so
 * different launches share no state.
 */
package com.milavan.wireless.imgservice.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.milavan.wireless.imgservice.mutil_img.bean.WaterMark;
import com.milavan.wireless.imgservice.mutil_img.utils.PickPictureHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Photo compression in the background: the picture (JPEG bytes or a file) is turned and mirrored
 * as asked, watermarked, scaled down to at most 1280 px on its long side and written as JPEG
 * (quality 80) to the target folder. A file source of ignoreBy KB or less without watermark,
 * turn or mirror is handed back as it is.
 */
public class XLuban {

    /**
     * Cap on the longer side of the output, in pixels; both the sample-size choice and the final
     * scale aim at it.
     */
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private byte[] data;
        private String path;
        private int rotate;
        private boolean mirror;
        /**
         * Threshold in KB for handing a file back untouched; the default 100 KB is 102400 bytes.
         */
        private int ignoreByKb = 100;
        private WaterMark waterMark;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder setRotate(int rotate) {
            this.rotate = rotate;
            return this;
        }

        public Builder setMirror(boolean mirror) {
            this.mirror = mirror;
            return this;
        }

        public Builder ignoreBy(int kb) {
            this.ignoreByKb = kb;
            return this;
        }

        public Builder setWaterMark(WaterMark waterMark) {
            this.waterMark = waterMark;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            // Built before the thread starts so every result is posted to the main looper,
            // whatever thread called launch.
            final Handler main = new Handler(Looper.getMainLooper());
            if (listener != null) {
                // onStart runs synchronously on the caller's thread, before any work begins.
                listener.onStart();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Any Throwable, including decode failures and out-of-memory errors, ends in
                    // onError instead of escaping the worker thread.
                    try {
                        final File file = compress();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(file);
                                }
                            }
                        });
                    } catch (final Throwable e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }
                        });
                    }
                }
            }, "XLuban").start();
        }

        File compress() throws Exception {
            // A watermark with null or empty text counts as none.
            boolean hasMark = waterMark != null && !TextUtils.isEmpty(waterMark.desc);
            // The shortcut applies only to a file source, and bytes are always re-encoded. E.g. a
            // 90 KB file with no mark, rotate 0 or 720 and no mirror comes back as a File for the
            // same path.
            if (data == null && path != null && !hasMark && rotate % 360 == 0 && !mirror
                    && new File(path).length() <= ignoreByKb * 1024L) {
                return new File(path);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the width and height into options; no pixels are
            // allocated.
            options.inJustDecodeBounds = true;
            decode(options);
            options.inSampleSize = 1;
            // Doubles the sample size while the next halving would still leave the long side at
            // 1280 or more. E.g. 4000x3000: 4000/2=2000 >= 1280 gives 2, then 4000/4=1000 < 1280
            // stops, so the decode is about 2000x1500.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            // The second pass decodes pixels; null means the source cannot be read as an image.
            if (bitmap == null) {
                throw new IllegalArgumentException("not a picture");
            }
            // Exact fit after sampling: the 2000x1500 example gets 1280/2000 = 0.64 and ends at
            // 1280x960. Pictures already small keep 1.0 and are never enlarged.
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            // The copy is skipped when there is nothing to transform.
            if (rotate % 360 != 0 || mirror || scale < 1f) {
                Matrix matrix = new Matrix();
                // The post calls apply in order: rotate, then mirror horizontally, then scale.
                // createBitmap sizes the output to the transformed bounds.
                matrix.postRotate(rotate);
                if (mirror) {
                    matrix.postScale(-1, 1);
                }
                if (scale < 1f) {
                    matrix.postScale(scale, scale);
                }
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            if (hasMark) {
                bitmap = PickPictureHelper.createWatermark(context, bitmap, waterMark.desc, waterMark.horizontal, waterMark.vertical);
            }
            // Without a target folder the output lands in the app's internal cache directory;
            // mkdirs does no harm when the folder exists.
            File dir = new File(targetDir == null ? context.getCacheDir().getAbsolutePath() : targetDir);
            dir.mkdirs();
            // Each run writes a new file named by the current time in milliseconds.
            File out = new File(dir, System.currentTimeMillis() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // JPEG at quality 80; try-with-resources closes the stream even if writing throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            }
            return out;
        }

        /**
         * Bytes win when both sources are set; the same options object drives both the bounds pass
         * and the pixel pass.
         */
        private Bitmap decode(BitmapFactory.Options options) {
            return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options)
                    : BitmapFactory.decodeFile(path, options);
        }
    }
}
