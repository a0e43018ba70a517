/*
 * Contract that an OSS provider implements for HxOssSdk: upload and download, each in a listener
 * form and a blocking form that returns the result object. It extends ARouter's IProvider, and
 * HxOssSdk reports its simple name through getServiceName.
 */
package com.milavan.wireless.hybridx.ecology.api.oss;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadResult;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadResult;

public interface IOssService extends IProvider {

    void ossUpload(OssUploadRequestParams requestParams, OssUploadListener listener);

    void ossDownload(OssDownloadRequestParams requestParams, OssDownloadListener listener);

    OssUploadResult ossUploadSync(OssUploadRequestParams requestParams);

    OssDownloadResult ossDownloadSync(OssDownloadRequestParams requestParams);
}
