/*
 * Outcome of a download: success flag, error code and message, object key and local path.
 */
package com.milavan.wireless.hybridx.ecology.api.oss.inner;

public class OssDownloadResult {
    public boolean success;
    public String errorCode;
    public String errorMsg;
    public String objectKey;
    public String filePath;
}
