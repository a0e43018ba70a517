/*
 * Two-level key/value cache for Serializable objects: an in-memory LruCache in front of a
 * DiskCache kept in the app's cache folder. Each caller key is first turned into a hashed key, and
 * that same hashed key indexes both levels. Writes go to both levels. Reads try memory, then disk,
 * and copy a disk hit into memory so the next read is served from RAM. A single instance is
 * created lazily through SingletonHolder and needs TmsxApplication.getInstance() to return a
 * context by then.
 */
package com.milavan.tmsx.app.android.component.cache;

import android.content.Context;
import android.os.Environment;
import android.util.LruCache;

import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.utils.FileUtil;
import com.milavan.tmsx.app.android.utils.MD5;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.io.Serializable;
import java.util.List;

public class FileCache {

    /**
     * LOG
     */
    private static final String TAG = "FileCache";

    /**
     * 写内存缓存
     */
    private LruCache<String, Object> mMemoryCache;

    /**
     * 写本地文件缓存
     */
    private DiskCache mDiskCache;

    /**
     * 保存本地文件的路径
     */
    private String mCachePath;

    /**
     * 获取类的单例对象
     */
    public static FileCache getInstance() {

        // The holder class is loaded, and the instance built, on the first call; JVM class
        // initialisation makes this happen once even when the first calls are concurrent.
        return SingletonHolder.instance;
    }

    private FileCache() {

        init(TmsxApplication.getInstance());
    }

    /**
     * 初始化内存和本地文件缓存数据
     *
     * @param context
     */
    private void init(Context context) {

        LogUtil.d(TAG, "init");

        // 内存缓存，获取应用程序最大可用内存
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // maxMemory is in KB here, but this LruCache does not override sizeOf, so each entry
        // counts as 1 and cacheSize is really a maximum entry count: a 256 MB heap gives 262144 /
        // 4 = 65536 entries.
        int cacheSize = maxMemory / 4;
        mMemoryCache = new LruCache<String, Object>(cacheSize);

        // 获取默认的缓存文件路径
        mCachePath = getCacheDir(context);

        // 本地文件缓存
        mDiskCache = DiskCache.newInstance(context, mCachePath);

        // mCachePath is set before DiskCache is built, since DiskCache opens its folder in its
        // constructor; clear reuses the same path.
        LogUtil.d(TAG, "init, cachePath: " + mCachePath);
    }

    /**
     * 存储KV数据对
     *
     * @param key
     * @param object 必须为 Serializable 对象
     */
    public <T extends Serializable> void put(String key, T object) {

        LogUtil.d(TAG, "put   <---");
        LogUtil.d(TAG, "put   key: " + key);

        // The hashed key is what both levels store under; get, getList and remove recompute it the
        // same way, so the raw key is never used directly.
        key = getCacheKey(key);
        mMemoryCache.put(key, object);
        // The boolean from saveCache is ignored, so if the disk write fails the value still lives
        // in memory, but only until eviction or process exit.
        mDiskCache.saveCache(key, object);

        LogUtil.d(TAG, "put   --->");
    }

    /**
     * 获取缓存对象
     *
     * @param key
     * @param expectType
     * @return 返回null表示未找到
     */
    public <T extends Serializable> T get(String key, Class<T> expectType) {

        LogUtil.d(TAG, "get   <---");

        String cacheKey = getCacheKey(key);

        // 优先从内存数据中获取
        T t = getMemoryData(cacheKey, expectType);
        // A type mismatch in memory also yields null here, so the value is then read from disk
        // with expectType.
        if (t != null) {

            LogUtil.d(TAG, "get, find in memory success, key: " + key);

            return t;
        } else {

            LogUtil.e(TAG, "get, find in memory fail, key: " + key);
        }

        // 内存数据未命中，则读取本地文件缓存
        t = mDiskCache.getCache(cacheKey, expectType);
        // A disk hit is put into memory, replacing any entry of another type under the same key.
        if (t != null) {

            LogUtil.d(TAG, "get, find in disk, success, key: " + key);

            // 命中本地文件缓存，写入到内存中
            mMemoryCache.put(cacheKey, t);
        } else {

            LogUtil.e(TAG, "get, find in disk, not found, key: " + key);
        }

        LogUtil.d(TAG, "get   --->");

        return t;
    }

    /**
     * 获取缓存的list数据
     *
     * @param key
     * @param expectType
     * @return
     */
    public <T extends Serializable> List<T> getList(String key, Class<T> expectType) {

        try {
            LogUtil.d(TAG, "getList   <---");

            String cacheKey = getCacheKey(key);

            // 优先从内存数据中获取
            List t = getMemoryDataList(cacheKey, expectType);
            // The memory entry is accepted as any List; its elements are not checked against
            // expectType.
            if (t != null) {

                LogUtil.d(TAG, "getList, find in memory success, key: " + key);

                return t;
            } else {

                LogUtil.e(TAG, "getList, find in memory fail, key: " + key);
            }

            // 内存数据未命中，则读取本地文件缓存
            t = mDiskCache.getCacheList(cacheKey, expectType);
            if (t != null) {

                LogUtil.d(TAG, "getList, find in disk, success, key: " + key);

                // 命中本地文件缓存，写入到内存中
                mMemoryCache.put(cacheKey, t);
            } else {

                LogUtil.e(TAG, "getList, find in disk, not found, key: " + key);
            }

            LogUtil.d(TAG, "getList   --->");

            return t;
        } catch (Exception e) {

            LogUtil.e(TAG, "getList   --->", e);
        }

        // Reached only when an exception was thrown above; it is logged and the lookup counts as a
        // miss.
        return null;
    }

    /**
     * 移除指定KV数据
     *
     * @param key
     */
    public void remove(String key) {

        LogUtil.d(TAG, "remove   <---");
        LogUtil.d(TAG, "remove   key: " + key);

        key = getCacheKey(key);
        // Removing from both levels keeps a later get from restoring the value from disk.
        mMemoryCache.remove(key);
        mDiskCache.remove(key);

        LogUtil.d(TAG, "remove   --->");
    }

    /**
     * 清空缓存数据
     */
    public void clear() {

        LogUtil.d(TAG, "clear   <---");

        mMemoryCache.evictAll();

        // Memory is emptied first, then the folder is deleted and a new DiskCache is opened on the
        // same path so later writes still have a disk level.
        FileUtil.deleteFileOrDirectory(mCachePath);

        // 重新创建本地文件缓存
        mDiskCache = DiskCache.newInstance(TmsxApplication.getInstance(), mCachePath);

        LogUtil.d(TAG, "clear   --->");
    }

    /**
     * 获取内存中的对象
     *
     * @param key
     * @param expectType
     * @return
     */
    private <T> T getMemoryData(String key, Class<T> expectType) {

        LogUtil.d(TAG, "getMemoryData   <---");
        LogUtil.d(TAG, "getMemoryData   key: " + key);

        Object object = mMemoryCache.get(key);
        if (object == null) {

            LogUtil.e(TAG, "getMemoryData, not found");

            return null;
        }

        // isInstance also accepts subclasses of expectType; a mismatch is logged and treated as a
        // miss instead of failing on the cast.
        if (expectType.isInstance(object)) {

            LogUtil.d(TAG, "getMemoryData   --->");

            return (T) object;
        } else {

            // 缓存的类型不匹配
            LogUtil.e(TAG, "getMemoryData, type error, "
                    + "request: " + expectType.getCanonicalName()
                    + ", result: " + object.getClass().getCanonicalName());

            LogUtil.d(TAG, "getMemoryData   --->");

            return null;
        }
    }

    /**
     * 获取内存中的List对象
     *
     * @param key
     * @param expectType
     * @return
     */
    private <T> List<T> getMemoryDataList(String key, Class<T> expectType) {

        LogUtil.d(TAG, "getMemoryDataList   <---");
        LogUtil.d(TAG, "getMemoryDataList   key: " + key);

        Object object = mMemoryCache.get(key);
        if (object == null) {

            LogUtil.e(TAG, "getMemoryDataList, not found");

            return null;
        }

        // Only the container type is checked here; element types are not inspected.
        if (List.class.isInstance(object)) {

            LogUtil.d(TAG, "getMemoryDataList   --->");

            return (List<T>) object;
        } else {

            // 缓存的类型不匹配
            LogUtil.e(TAG, "getMemoryDataList, type error, "
                    + "request: " + expectType.getCanonicalName()
                    + ", result: " + object.getClass().getCanonicalName());

            LogUtil.d(TAG, "getMemoryDataList   --->");

            return null;
        }
    }

    /**
     * 根据数据的key生成唯一的key值
     *
     * @param uniqueKey
     * @return
     */
    private String getCacheKey(String uniqueKey) {

        // The fixed prefix plus MD5 maps arbitrary caller keys to digest strings used as disk
        // entry names; equal inputs always give equal keys.
        return MD5.encode("cache_" + uniqueKey);
    }

    /**
     * 获取默认的缓存文件路径
     *
     * @param context
     * @return
     */
    private String getCacheDir(Context context) {

        // 判断SD卡是否可用
        boolean externalStorageAvailable;
        // External storage counts as usable when mounted or when it is built in (not removable).
        // For example, an unmounted removable card gives false and falls back to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            externalStorageAvailable = true;
        } else {

            externalStorageAvailable = !Environment.isExternalStorageRemovable();
        }

        // getExternalCacheDir can still return null, so the internal cache dir is the fallback in
        // that case too.
        String cachePath = externalStorageAvailable && context.getExternalCacheDir() != null
                ? context.getExternalCacheDir().getPath()
                : context.getCacheDir().getPath();

        return cachePath;
    }

    private static class SingletonHolder {

        private static final FileCache instance = new FileCache();
    }
}
