/*
 * Facade over the OSS upload and download service. Each of its four methods first calls
 * checkService with its own name and forwards to the held IOssService only when that returns true,
 * so the service is never reached after a failed check. The listener-based pair does nothing on a
 * failed check, and the listener is never called. The synchronous pair returns the service's
 * result, or null on a failed check.
 */
package com.milavan.wireless.hybridx.ecology.api.oss;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadResult;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadResult;

public class HxOssSdk extends HxApiSdk {

    /**
     * Provider that the four operations forward to; getService hands the same reference out.
     */
    IOssService iOssService;

    private HxOssSdk() {
    }

    private static class InstanceHolder {
        /**
         * Built once, when getInstance first loads InstanceHolder.
         */
        static HxOssSdk INSTANCE = new HxOssSdk();
    }

    public static HxOssSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public IProvider getService() {
        return iOssService;
    }

    @Override
    public String getServiceName() {
        return IOssService.class.getSimpleName();
    }

    public void ossUpload(OssUploadRequestParams params, OssUploadListener listener) {
        if (checkService("ossUpload")) {
            iOssService.ossUpload(params, listener);
        }
    }

    public OssUploadResult ossUploadSync(OssUploadRequestParams params) {
        // A null result can come from a failed check or from the service itself; callers cannot
        // tell which.
        return checkService("ossUploadSync") ? iOssService.ossUploadSync(params) : null;
    }

    public void ossDownload(OssDownloadRequestParams params, OssDownloadListener listener) {
        if (checkService("ossDownload")) {
            iOssService.ossDownload(params, listener);
        }
    }

    public OssDownloadResult ossDownloadSync(OssDownloadRequestParams params) {
        return checkService("ossDownloadSync") ? iOssService.ossDownloadSync(params) : null;
    }
}
