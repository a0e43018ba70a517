/*
 * Callback pair for an asynchronous upload; both callbacks receive an OssUploadResult.
 */
package com.milavan.wireless.hybridx.ecology.api.oss.inner;

public interface OssUploadListener {

    void onSuccess(OssUploadResult result);

    void onFailure(OssUploadResult result);
}
