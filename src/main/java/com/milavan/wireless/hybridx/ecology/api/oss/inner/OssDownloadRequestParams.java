/*
 * Serializable description of one download: bucket, object key, local target path and business
 * code.
 */
package com.milavan.wireless.hybridx.ecology.api.oss.inner;

import java.io.Serializable;

public class OssDownloadRequestParams implements Serializable {
    public String bucketName;
    public String objectKey;
    /** Where the downloaded file is written. */
    public String filePath;
    public String bizCode;
}
