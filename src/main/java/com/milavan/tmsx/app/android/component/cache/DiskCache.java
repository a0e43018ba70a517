/*
 * Wraps a DiskLruCache in one folder so serialized objects can be stored, read back as single
 * objects or lists, and deleted by key. The constructor opens the cache once. If opening fails,
 * the handle stays null and every public method then returns false or null without touching disk.
 * The public methods are synchronized on the instance, so operations through one DiskCache run one
 * at a time. Each key holds one value stream, index 0, which StreamUtil writes and reads.
 */
package com.milavan.tmsx.app.android.component.cache;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;
import com.milavan.tmsx.app.android.component.cache.disklrucache.StreamUtil;
import com.milavan.tmsx.middleware.utils.AppUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 本地文件缓存
 */
public class DiskCache {

    /**
     * LOG
     */
    private static final String TAG = "DiskCache";

    /**
     * 默认磁盘缓存大小
     */
    private static final int MAX_SIZE = 20 * 1024 * 1024;

    /**
     * 当前app上下文
     */
    private final Context mContext;

    /**
     * 默认缓存文件夹路径
     */
    private final String mCachePath;

    /**
     * 缓存对象
     */
    private DiskLruCache mDiskLruCache;

    /**
     * DiskCache的构造函数
     *
     * @param context
     * @param cachePath 缓存路径
     */
    private DiskCache(Context context, String cachePath) {
        this.mContext = context;
        this.mCachePath = cachePath;
        // A failed open is not retried by this instance; FileCache.clear gets a fresh attempt by
        // creating a new instance through newInstance.
        createDiskLruCache();
    }

    public static DiskCache newInstance(Context context, String cachePath) {
        return new DiskCache(context, cachePath);
    }

    /**
     * 创建 DiskLruCache 缓存
     */
    private void createDiskLruCache() {

        LogUtil.d(TAG, "createDiskLruCache");

        final File cacheFolder = new File(mCachePath);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }

        try {
            // The app version code lets DiskLruCache discard stored entries after an update whose
            // version code differs; value count 1 gives each entry a single stream.
            mDiskLruCache = DiskLruCache.open(cacheFolder, AppUtil.getVersionCode(mContext),
                    1, MAX_SIZE);

            LogUtil.d(TAG, "createDiskLruCache success");

        } catch (IOException e) {

            LogUtil.e(TAG, "createDiskLruCache fail", e);
            e.printStackTrace();
        }
    }

    /**
     * 添加本地文件缓存
     *
     * @param key
     * @param object
     * @return
     */
    public synchronized <D> boolean saveCache(String key, D object) {

        LogUtil.d(TAG, "saveCache, key: " + key);

        // Null means the open in the constructor failed.
        if (mDiskLruCache == null) {

            LogUtil.w(TAG, "saveCache return");
            return false;
        }

        try {

            // edit() returns null while another edit of the same key is open; the
            // NullPointerException that follows is caught below and reported as false.
            DiskLruCache.Editor edit = mDiskLruCache.edit(key);

            OutputStream outputStream = edit.newOutputStream(0);
            // The new value is published only when serialization succeeded; abort leaves any
            // previously committed value for this key in place.
            if (StreamUtil.writeToStream(outputStream, object)) {
                edit.commit();
            } else {
                edit.abort();
            }

            // flush writes the journal so the commit or abort is recorded on disk.
            mDiskLruCache.flush();

            LogUtil.i(TAG, "saveCache success");

            return true;
        } catch (Exception e) {

            LogUtil.e(TAG, "saveCache fail", e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取本地文件缓存
     *
     * @param key
     * @param expectType
     * @return
     */
    public synchronized <D> D getCache(String key, Class<D> expectType) {

        LogUtil.d(TAG, "getCache, key: " + key);

        if (mDiskLruCache == null) {

            LogUtil.w(TAG, "getCache return");
            return null;
        }

        try {
            // A null snapshot means no committed entry for the key, which falls through to the
            // final null.
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
            if (snapshot != null) {
                InputStream is = snapshot.getInputStream(0);

                return StreamUtil.readStream(is, expectType);
            }

        } catch (IOException e) {

            LogUtil.e(TAG, "getCache fail", e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取list对象本地文件缓存
     *
     * @param key
     * @param expectType
     * @return
     */
    public synchronized <D> List<D> getCacheList(String key, Class<D> expectType) {

        LogUtil.d(TAG, "getCacheList, key: " + key);

        if (mDiskLruCache == null) {

            LogUtil.w(TAG, "getCacheList return");
            return null;
        }

        try {
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
            if (snapshot != null) {
                InputStream is = snapshot.getInputStream(0);

                // Same lookup as getCache, but the stream is decoded as a list of expectType.
                return StreamUtil.readListStream(is, expectType);
            }

        } catch (IOException e) {

            LogUtil.e(TAG, "getCacheList fail", e);
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 删除文件缓存
     *
     * @param key
     * @return
     */
    public synchronized boolean remove(String key) {

        LogUtil.d(TAG, "remove, key: " + key);

        if (mDiskLruCache == null) {

            return false;
        }

        try {

            // True only when a committed entry existed and was deleted; a missing key gives false.
            return mDiskLruCache.remove(key);

        } catch (IOException e) {

            LogUtil.e(TAG, "remove fail", e);
            e.printStackTrace();
            return false;
        }
    }
}
