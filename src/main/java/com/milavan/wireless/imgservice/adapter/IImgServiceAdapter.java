/*
 * Host hooks the image service calls out to: bitmap download with a callback, and a FileProvider
 * authority.
 */
package com.milavan.wireless.imgservice.adapter;

/**
 * What the host supplies to the image service.
 */
public interface IImgServiceAdapter {

    void downloadBitmap(String url, DownLoadCallback downLoadCallback);

    /** Authority of the host's FileProvider for sharing photo files; null for none. */
    String getFileProvider();
}
