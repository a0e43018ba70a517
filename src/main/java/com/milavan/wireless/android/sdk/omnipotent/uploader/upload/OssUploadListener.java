package com.milavan.wireless.android.sdk.omnipotent.uploader.upload;

/**
 * Outcome of one upload. On success it hands back the public URL of the stored object.
 */
public interface OssUploadListener {

    void onUploadSuccess(String imgUrl);

    void onUploadFailed(String code, String msg);

}
