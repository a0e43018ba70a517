package com.milavan.wireless.android.sdk.omnipotent.uploader.upload;

/**
 * Outcome of one upload. On success it hands back the object key that was stored.
 */
public interface OssUploadListener {

    void onUploadSuccess(String objectKey);

    void onUploadFailed(String code, String msg);

}
