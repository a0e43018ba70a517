/*
 * Receives byte progress, the saved file's path, or a failure message.
 */
package com.milavan.tmsx.app.android.component.download;

public interface DownloadCallback {


    void onProgress(int soFar, int totalSize);

    void onSuccess(String filePath);

    void onFail(String errorMsg);
}
