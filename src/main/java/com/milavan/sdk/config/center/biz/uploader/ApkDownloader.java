/*
 * Downloads an APK one task at a time and hands the result to the system installer. Callers get
 * the shared instance from getInstance and call update. update builds the target path under the
 * app's own storage, clears any old file there, and runs a SimpleDownloader. That task's callbacks
 * pass start, progress, finish and pause on to an optional, weakly held listener. The downloader
 * field is the shared state: it is non-null while a task runs, so update returns false until
 * onCancelled or onPostExecute clears it.
 */
package com.milavan.sdk.config.center.biz.uploader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class ApkDownloader {

    //下载文件默认根目录
    private static final String DEFAULT_ROOT_DIR = "BgxFile";

    //下载文件默认文件名
    private static final String DEFAULT_APK_NAME = "bgx_app.apk";

    public static final String WIFI_AUTO_DOWNLOAD_SP = "auto_download_ungrading_file_under_wifi";

    public static final boolean WIFI_AUTO_DOWNLOAD_DEFAULT_VALUE = true;

    //单例模式
    private static ApkDownloader instance;

    //下载任务
    private SimpleDownloader downloader = null;

    private ApkDownloader() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ApkDownloader getInstance() {
        if (instance == null) {
            instance = new ApkDownloader();
        }
        return instance;
    }

    /**
     * Callbacks from the download task; onDownloadPause is sent both after a cancel and when the
     * task finishes without a file path.
     */
    public interface ApkDownloadListener {
        void onDownloadStart();

        void onDownloadProgress(int progress);

        void onDownloadFinish();

        void onDownloadPause();
    }

    /**
     * True from the moment update starts a task until onCancelled or onPostExecute sets the field
     * back to null.
     */
    public boolean isLoading() {
        return downloader != null;
    }

    /**
     * Asks the running task to stop, allowing interruption; the field is cleared later in
     * onCancelled, so isLoading stays true until that callback runs.
     */
    public void cancel() {
        if (isLoading()) {
            downloader.cancel(true);
        }
    }

    /**
     * 下载
     *
     * @param address  文件地址
     * @param listener 监听
     * @return 是否触发下载
     */
    public boolean update(final Context context, final String address, boolean cancelInstall, WeakReference<ApkDownloadListener> listener) {
        // Uses the fixed folder and file names, so each download through this overload goes to the
        // same file.
        return update(context, address, DEFAULT_ROOT_DIR, DEFAULT_APK_NAME, cancelInstall, listener);
    }

    public boolean update(final Context context, final String address, String rootDir, String apkName, boolean cancelInstall,
                          final WeakReference<ApkDownloadListener> callback) {
        // An empty address or a task still in progress means nothing is started, and false tells
        // the caller so.
        if (TextUtils.isEmpty(address) || isLoading()) {
            return false;
        }
        // Kept in the app's own files, out of other apps' reach; before N the installer opens a
        // file:// path, so there it goes to the app's own folder on external storage.
        File baseDir = Build.VERSION.SDK_INT >= 24 ? context.getFilesDir() : context.getExternalFilesDir(null);
        // For example, on API 24 and up with the defaults this gives
        // <filesDir>/BgxFile/bgx_app.apk.
        final String file = baseDir.getAbsolutePath() + File.separator + rootDir + File.separator + apkName;
        File f = new File(file);
        // An existing file of that name is deleted first; parent folders are created only when the
        // file is absent.
        if (f.exists()) {
            f.delete();
        } else {
            File parent = f.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }
        if (downloader == null) {
            downloader = new SimpleDownloader() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (callback != null) {
                        // The listener is held weakly and may already be gone, so each callback
                        // checks get() for null before calling it.
                        ApkDownloadListener listener = callback.get();
                        if (listener != null) {
                            listener.onDownloadStart();
                        }
                    }
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    // Clearing the field here lets a later update start a new task.
                    downloader = null;
                    if (callback != null) {
                        ApkDownloadListener listener = callback.get();
                        if (listener != null) {
                            listener.onDownloadPause();
                        }
                    }
                }

                @Override
                protected void onPostExecute(String downloadFile) {
                    super.onPostExecute(downloadFile);
                    // An empty or null result counts as a failure and is reported as a pause, with
                    // no install attempt.
                    if (!TextUtils.isEmpty(downloadFile)) {
                        // The install (or browser) intent is launched before onDownloadFinish is
                        // sent.
                        installApk(context, downloadFile, address, cancelInstall);
                        if (callback != null) {
                            ApkDownloadListener listener = callback.get();
                            if (listener != null) {
                                listener.onDownloadFinish();
                            }
                        }
                    } else {
                        if (callback != null) {
                            ApkDownloadListener listener = callback.get();
                            if (listener != null) {
                                listener.onDownloadPause();
                            }
                        }
                    }
                    downloader = null;
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    if (callback != null) {
                        ApkDownloadListener listener = callback.get();
                        if (listener != null) {
                            // Only the first progress value is passed on to the listener.
                            listener.onDownloadProgress(values[0]);
                        }
                    }
                }

                @Override
                protected void onObtainTotalLength(long totalLength) {
                    super.onObtainTotalLength(totalLength);

                }
            };
            // The download URL and the target path are the task's two arguments.
            downloader.execute(address, file);
            return true;
        }
        return false;
    }

    private void installApk(Context context, String fileName, String address, boolean cancelInstall) {
        //主动取消安装时改为通过浏览器打开下载地址
        if (cancelInstall) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(address));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        try {
            File file = new File(fileName);
            // If the file is missing, nothing is launched and the browser fallback does not run
            // either.
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is required because the context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".config.center.fileprovider", file);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure while building or launching the install intent falls back to opening the
            // download address instead.
            e.printStackTrace();
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(address));
                context.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
