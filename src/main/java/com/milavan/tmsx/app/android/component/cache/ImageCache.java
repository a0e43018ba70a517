/*
 * Loads bitmaps from local files into ImageViews, decoding off the main thread and keeping results
 * in an in-memory LruCache keyed by file path. loadImage records the latest path asked for each
 * view, then either shows a cached bitmap at once or clears the view and starts a
 * BitmapWorkerTask. The task decodes, caches the result, and sets it only if the view still wants
 * that same path, so a view reused for another file is not overwritten by an older request.
 */
package com.milavan.tmsx.app.android.component.cache;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.milavan.tmsx.app.android.utils.BitmapUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class ImageCache {

    /**
     * LOG
     */
    private static final String TAG = "ImageCache";

    /**
     * 写内存缓存
     */
    private LruCache<String, Bitmap> mMemoryCache;

    /**
     * 每个 ImageView 当前请求的图片路径
     */
    private final WeakHashMap<ImageView, String> mViewPaths = new WeakHashMap<ImageView, String>();

    public ImageCache() {

        // 获取应用程序最大可用内存
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 设置图片缓存大小为程序最大可用内存的1/8
        int cacheSize = maxMemory / 8;
        // Capacity and sizeOf are both in KB: a 128 MB heap gives 131072 / 8 = 16384 KB, and a
        // 1000x1000 ARGB_8888 bitmap (4,000,000 bytes) counts as 3906 of it.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // 重写此方法来衡量每张图片的大小，默认返回图片数量
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * 写入到内存缓存
     *
     * @param key
     * @param bitmap
     */
    private void addBitmapToMemoryCache(String key, Bitmap bitmap) {

        // Keeps the bitmap already cached when two tasks decode the same path.
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    /**
     * 获取内存缓存中的图片资源
     *
     * @param key
     * @return
     */
    private Bitmap getBitmapFromMemCache(String key) {

        return mMemoryCache.get(key);
    }

    /**
     * 从缓存中移除图片资源
     *
     * @param key
     */
    private void removeBitmapFromMemoryCache(String key) {

        mMemoryCache.remove(key);
    }

    /**
     * 加载图片并显示在 ImageView 控件中
     *
     * @param imageView
     * @param filePath  图片文件绝对路径
     * @param minWidth
     * @param minHeight
     */
    public void loadImage(final ImageView imageView, final String filePath, int minWidth, int minHeight) {

        LogUtil.i(TAG, "loadImage, filePath = " + filePath
                + ", minWidth = " + minWidth + ", minHeight = " + minHeight);

        // Recorded before any early return, so an empty path or a cache hit also supersedes a task
        // still running for this view.
        mViewPaths.put(imageView, filePath);

        if (TextUtils.isEmpty(filePath)) {

            imageView.setImageBitmap(null);

            LogUtil.e(TAG, "loadImage, filePath invalid");

            return;
        }

        // The key is the path alone, so a bitmap cached for one minWidth/minHeight is reused for
        // any other size.
        Bitmap bitmap = getBitmapFromMemCache(filePath);
        if (bitmap != null) {

            imageView.setImageBitmap(bitmap);
            return;
        }

        // Cleared so the view stops showing its previous image while decoding runs; sizes travel
        // as strings because the task takes String params.
        imageView.setImageBitmap(null);
        new BitmapWorkerTask(imageView).execute(filePath, String.valueOf(minWidth), String.valueOf(minHeight));
    }

    /**
     * 开启异步线程来从文件中解析图片数据
     */
    private class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Weak so a pending task does not keep the view alive; onPostExecute skips a cleared
         * reference.
         */
        private WeakReference<ImageView> mImageView;

        private String mFilePath;

        public BitmapWorkerTask(ImageView imageView) {

            mImageView = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            String filePath = params[0];
            mFilePath = filePath;

            Bitmap bitmap = BitmapUtil.decodeBitmapFromFile(filePath,
                    Integer.parseInt(params[1]), Integer.parseInt(params[2]));

            if (bitmap != null) {

                // Runs on the worker thread; android.util.LruCache synchronizes its own
                // operations.
                addBitmapToMemoryCache(filePath, bitmap);
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            ImageView imageView = mImageView.get();
            if (imageView != null && TextUtils.equals(mFilePath, mViewPaths.get(imageView))) {

                imageView.setImageBitmap(bitmap);
            }
        }
    }

}
