/*
 * Downloads a URL into the app's external-files Download directory through the system
 * DownloadManager and reports progress, the saved path or a failure to a DownloadCallback. start
 * enqueues one request, stores its id, and registers a content observer on the downloads provider
 * plus a completion broadcast receiver; both lead into refreshProgress, which queries the row for
 * the stored id. A successful or failed status fires the callback and then reset, which clears the
 * callback and id and unregisters both listeners; stop does the same after removing the task.
 * Because reset clears the callback, it must be set again before each new start.
 */
package com.milavan.tmsx.app.android.component.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.milavan.tmsx.middleware.utils.LogUtil;

import java.io.File;
import java.net.URI;

/**
 * 文件下载管理器，使用DownloadManager下载网络文件，将文件下载保存在系统目录中（app私有目录）
 */
public class FileDownloader {

    private static final String TAG = "FileDownloader";

    /**
     * Used both to register the two listeners and to resolve the destination directory.
     */
    private Context mContext = null;
    private DownloadManager mDownloadManager = null;
    /**
     * Both listeners are created lazily on register and set to null on unregister, so null means
     * not registered.
     */
    private DownloadContentObserver mDownloadContentObserver = null;
    private DownloadCompleteReceiver mDownloadCompleteReceiver = null;
    private DownloadCallback mCallback;

    /**
     * -1 means no task is tracked; the receiver compares broadcast ids against this value.
     */
    private long mDownloadId = -1;


    public FileDownloader(Context mContext) {
        this.mContext = mContext;
        this.mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }


    /**
     * 设置下载状态回调接口
     */
    public void setDownloadCallback(DownloadCallback downloadCallback) {
        LogUtil.d(TAG, "setDownloadCallback   <---");
        mCallback = downloadCallback;
        LogUtil.d(TAG, "setDownloadCallback   --->");
    }


    /**
     * 根据下载URL下载文件，使用原来的文件名
     * @return 返回下载任务编号
     */
    public long start(String sourceUrl) {
        // Passes false, so only the last path segment becomes the file name.
        return start(sourceUrl, false);
    }


    /**
     * 根据下载URL下载文件
     * @param useDownloadPath 使用下载路径作为下载文件名称
     * @return 返回下载任务编号
     */
    public long start(String sourceUrl, boolean useDownloadPath) {
        LogUtil.d(TAG, "start   <---");
        LogUtil.d(TAG, "start, url: " + sourceUrl);
        // An empty URL returns -1 without enqueueing and without touching the tracked state.
        if (TextUtils.isEmpty(sourceUrl)) {
            LogUtil.d(TAG, "start, url is empty");
            return -1;
        }

        Uri sourceUri = Uri.parse(sourceUrl);
        DownloadManager.Request request = new DownloadManager.Request(sourceUri);

        // 获取文件名称
        String fileName = "file_" + System.currentTimeMillis();
        String downloadPath = sourceUri.getPath();
        if (!TextUtils.isEmpty(downloadPath)) {
            if (useDownloadPath) {
                // The whole path is used as a relative name, so /a/b.apk is saved as
                // Download/a/b.apk with its subdirectories.
                fileName = downloadPath;
            } else {
                // For /a/b.apk the last slash is at index 2, giving b.apk.
                int fileNameIndex = downloadPath.lastIndexOf('/');
                if (-1 != fileNameIndex) {
                    fileName = downloadPath.substring(fileNameIndex + 1);
                }
            }
        }
        LogUtil.d(TAG, "start, fileName: " + fileName);

        // 设置下载在Android/data/package/files/Download目录，app卸载后自动删除
        request.setDestinationInExternalFilesDir(this.mContext,
                Environment.DIRECTORY_DOWNLOADS,
                fileName);
        // 设置下载不显示在通知栏上
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

        try {
            // 加入到任务队列
            mDownloadId = mDownloadManager.enqueue(request);
            LogUtil.d(TAG, "start, downloadId: " + mDownloadId);
            // Listeners are registered only after enqueue succeeded, because they look up the
            // stored id.
            registerContentObserver();
            registerDownloadCompleteReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "start   --->");
        // If enqueue threw, this is the id stored before the call, or -1 when none was stored.
        return mDownloadId;
    }

    public void stop() {
        LogUtil.d(TAG, "stop   <---");
        // remove cancels the task and deletes any partly or fully downloaded file.
        if (-1 != mDownloadId) {
            this.mDownloadManager.remove(mDownloadId);
        }
        reset();
        LogUtil.d(TAG, "stop   --->");
    }


    /**
     * Works on any id, not only the tracked one; true only when the status is successful and the
     * local file exists as a regular file.
     */
    public boolean isCompleted(long downloadId) {
        LogUtil.d(TAG, "isCompleted, downloadId: " + downloadId);
        Cursor cursor = getCursor(downloadId);
        if (cursor == null) {
            LogUtil.e(TAG, "isCompleted getCursor fail");
            return false;
        }

        // getCursor has already moved the cursor to the first row.
        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        if (DownloadManager.STATUS_SUCCESSFUL != status) {
            LogUtil.w(TAG, "isCompleted, not complete, status: " + status);
            cursor.close();
            return false;
        }

        // 找到URI
        String filePathUri = cursor.getString(
                cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        if (TextUtils.isEmpty(filePathUri)) {
            cursor.close();
            return false;
        }

        // 通过URI获取实际文件路径
        String filePath = getFilePath(filePathUri);
        File destFile = new File(filePath);
        if (destFile.exists() && destFile.isFile()) {
            LogUtil.d(TAG, "isCompleted, is complete");
            cursor.close();
            return true;
        }

        LogUtil.e(TAG, "isCompleted, file not exist");
        cursor.close();
        return false;
    }


    /**
     * Returns null when the row is missing or no local URI has been assigned yet.
     */
    public String getDestFilePath(long downloadId) {
        LogUtil.d(TAG, "getDestFilePath, downloadId: " + downloadId);
        Cursor cursor = getCursor(downloadId);
        if (cursor == null) {
            LogUtil.e(TAG, "getDestFilePath getCursor fail");
            return null;
        }

        String filePathUri = cursor.getString(
                cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        String filePath = TextUtils.isEmpty(filePathUri) ? null : getFilePath(filePathUri);
        LogUtil.d(TAG, "getDestFilePath, filePath: " + filePath);

        cursor.close();
        return filePath;
    }


    /**
     * Clearing the callback and id first ensures that no later notification reaches the old
     * callback.
     */
    private void reset() {
        LogUtil.d(TAG, "reset");
        mCallback = null;
        mDownloadId = -1;
        unregisterContentObserver();
        unregisterDownloadCompleteReceiver();

    }

    private void registerContentObserver(){
        LogUtil.d(TAG, "registerContentObserver");
        if (null == mDownloadContentObserver) {
            mDownloadContentObserver = new DownloadContentObserver();
        }
        // Observes all descendants of the downloads provider, so changes to any download row
        // trigger onChange; refreshProgress filters by the stored id.
        mContext.getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/"), true,
                mDownloadContentObserver);
    }

    private void unregisterContentObserver() {
        LogUtil.d(TAG, "unregisterContentObserver");
        if (null != mDownloadContentObserver) {
            mContext.getContentResolver().unregisterContentObserver(mDownloadContentObserver);
            mDownloadContentObserver = null;
        }
    }

    private void registerDownloadCompleteReceiver() {
        LogUtil.d(TAG, "registerDownloadCompleteReceiver");
        if (null == mDownloadCompleteReceiver) {
            mDownloadCompleteReceiver = new DownloadCompleteReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered on mContext with a filter that accepts only the completion action.
        mContext.registerReceiver(mDownloadCompleteReceiver, intentFilter);
    }

    private void unregisterDownloadCompleteReceiver() {
        LogUtil.d(TAG, "unregisterDownloadCompleteReceiver");
        if (null != mDownloadCompleteReceiver) {
            mContext.unregisterReceiver(mDownloadCompleteReceiver);
            mDownloadCompleteReceiver = null;
        }
    }

    /**
     * Called by both the observer and the receiver, so it may run several times for one download.
     */
    private void refreshProgress() {
        LogUtil.d(TAG, "refreshProgress");

        Cursor cursor = getCursor(mDownloadId);
        if (cursor == null) {
            LogUtil.e(TAG, "refreshProgress getCursor fail");
            return;
        }

        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        // Paused and pending statuses are ignored; only running, successful and failed statuses
        // produce callbacks.
        switch (status) {

            case DownloadManager.STATUS_PAUSED:
                break;

            case DownloadManager.STATUS_PENDING:
                break;

            case DownloadManager.STATUS_RUNNING:
                LogUtil.d(TAG, "refreshProgress STATUS_RUNNING");
                if (mCallback != null) {
                    int completedSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    // DownloadManager reports -1 here while the total size is still unknown.
                    int totalSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    mCallback.onProgress(completedSize, totalSize);
                }
                break;

            case DownloadManager.STATUS_SUCCESSFUL:
                LogUtil.d(TAG, "refreshProgress STATUS_SUCCESSFUL");
                if (mCallback != null) {
                    // 找到URI
                    String filePathUri = cursor.getString(
                            cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(filePathUri)) {
                        String filePath = getFilePath(filePathUri);
                        mCallback.onSuccess(filePath);
                    } else {
                        mCallback.onFail("找不到文件");
                    }
                }
                // After reset, the id is -1 and the observer is unregistered, so a later
                // completion broadcast no longer matches and the callback fires once.
                reset();
                break;

            case DownloadManager.STATUS_FAILED:
                LogUtil.d(TAG, "refreshProgress STATUS_FAILED");
                if (mCallback != null) {
                    // The reason column holds a numeric code, so the callback receives that number
                    // as text.
                    String reason = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                    mCallback.onFail(reason);
                }
                reset();
                break;

        }
        // Closed after every branch, including the paused and pending cases.
        cursor.close();
    }


    /**
     * Returns a cursor on the first matching row, which the caller must close, or null when no row
     * exists or the query throws.
     */
    private Cursor getCursor(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        try {
            Cursor cursor = mDownloadManager.query(query);
            if (cursor == null) {
                return null;
            }

            if (cursor.moveToFirst()) {
                return cursor;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getCursor fail", e);
            e.printStackTrace();
        }
        return null;
    }


    private String getFilePath(String filePathUri) {
        // File(URI) accepts only absolute file: URIs and throws IllegalArgumentException for
        // anything else.
        File file = new File(URI.create(filePathUri));
        String filePath = file.getAbsolutePath();
        LogUtil.d(TAG, "getFilePath filePath: " + filePath);
        return filePath;
    }


    private class DownloadContentObserver extends ContentObserver {

        DownloadContentObserver() {
            // The no-argument Handler binds to the calling thread's looper, so onChange runs on
            // the thread that called start.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            LogUtil.i(TAG, "DownloadContentObserver onChange");
            super.onChange(selfChange);
            refreshProgress();
        }
    }


    private class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Null context guard before the action check.
            if (context == null) {
                return;
            }

            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Ignores completion broadcasts for downloads other than the tracked one.
                if (downloadId == mDownloadId) {
                    LogUtil.i(TAG, "DownloadCompleteReceiver onReceive");
                    refreshProgress();
                }
            }
        }
    }
}
