/*
 * Prefetches Weex JS bundles into the app's external Downloads folder and deletes older version
 * folders there. preLoadCyMain turns each registered filter route into a URL and passes it to
 * downloadByUrl, and clearInvalidCache prunes old versions after a page has loaded. Both methods
 * map a URL path onto the same folder layout that PreloadPageFilterManager reads back, so the
 * three must stay in step.
 */
package com.milavan.tmsx.app.android.component.weex.preload;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.milavan.android.zpb.CApplication;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.liulishuo.filedownloader.FileDownloader;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 提前下载Weex JS源码
 *
 */

public class PreloadManager {

    /**
     * Only the second case prefetches; the other names do nothing, and a null name throws
     * NullPointerException.
     */
    public void preLoadWithOrange(String orangeName) {
        switch (orangeName) {
            case "milavan-wireless-yunpei/tms-cy-weex-route":
                break;
            case "milavan-wireless-yunpei/tms-cy-app-weex":
                preLoadCyMain();
                break;
            case "milavan-tmsx/tmsx-app-weex":
                break;
            default:
        }
    }

    private void preLoadCyMain() {
        List<String> filters = PreloadPageFilterManager.getInstance().getFilters();
        if (filters != null) {
            for (String routerUrl : filters) {
                String format = RouterManager.getInstance().buildWeexUrl(routerUrl);
                if (!TextUtils.isEmpty(format)) {
                    downloadByUrl(format);
                }
            }
        }
    }

    final String TAG = "PreloadManager";

    /**
     * 下载文件
     *
     * @param url
     */
    public void downloadByUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        CApplication application = CApplication.getInstance();
        Uri uri = Uri.parse(url);
        String uriPath = uri.getPath();
        if (TextUtils.isEmpty(uriPath)) {
            return;
        }
        File file = new File(application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), uriPath);
        //本地存在就不下载了
        if (file.exists()) {
            LogUtil.d("preLoadCyMain", "file:exist " + file.length());
            return;
        }
        // The false flag makes the path the target file rather than a directory; the download runs
        // in the background and this call returns at once.
        FileDownloader.getImpl().create(url)
                .setPath(file.getAbsolutePath(), false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .start();
    }

    public void clearInvalidCache(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        CApplication application = CApplication.getInstance();
        Uri uri = Uri.parse(url);
        String uriPath = uri.getPath();
        if (TextUtils.isEmpty(uriPath)) {
            return;
        }
        LogUtil.d(TAG, "clearInvalidCache:uriPath " + uriPath);
        final String versionCode;
        // Stripping the slash keeps split from yielding an empty first element, so
        // /app/page/1.2.3/index.js gives [app, page, 1.2.3, index.js], with versionCode 1.2.3 and
        // parentPath app/page.
        if (uriPath.startsWith("/")) {
            uriPath = uriPath.substring(1);
        }
        String[] split = uriPath.split("/");
        if (split == null || split.length < 3) {
            return;
        } else {
            versionCode = split[2];
            if (TextUtils.isEmpty(versionCode)) {
                return;
            }
            // The first segment must be 1 to 99 with no leading zero and the next two 0 to 99:
            // 1.10.3 passes, while 0.1.2 and 1.2 fail, so paths without a version never trigger
            // deletion.
            Pattern p = Pattern.compile("^([1-9]\\d|[1-9])(.([1-9]\\d|\\d)){2}$");
            if (!p.matcher(versionCode).matches()) {
                return;
            }
            //依次得到父路径
            String parentPath = split[0] + "/" + split[1];
            final File parentFile = new File(application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), parentPath);
            LogUtil.d(TAG, "parentFile:exist " + parentFile.exists());
            if (parentFile.exists()) {
                LogUtil.d(TAG, "clearInvalidCache:parentPath " + parentPath);
                Observable.just(parentFile).subscribeOn(Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        File[] files = file.listFiles();
                        if (files != null && files.length > 0) {
                            for (File child : files) {
                                // Every sibling not named versionCode is removed, file or folder,
                                // e.g. 1.2.0 and 1.1.9 beside 1.2.3.
                                if (!versionCode.equals(child.getName())) {
                                    deleteDirectoryLegacyIO(child);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    // 删除文件夹 递归方法
    private void deleteDirectoryLegacyIO(File folder) {
        // Children are deleted first because File.delete cannot remove a non-empty directory; a
        // missing path does nothing.
        if (folder == null || !folder.exists()) {
            return;
        }
        if (folder.isDirectory()) {
            File[] files = folder.listFiles(); // 获取文件夹下的所有文件
            if (files != null) {
                for (File child : files) {
                    deleteDirectoryLegacyIO(child); // 递归删除子文件/文件夹
                }
            }
        }
        folder.delete(); // 删除当前文件或空文件夹
    }

}
