/*
 * Outcome of an upload: success flag, error details, object key, local path and the upload URL.
 */
package com.milavan.wireless.hybridx.ecology.api.oss.inner;

public class OssUploadResult {
    public boolean success;
    public String errorCode;
    public String errorMsg;
    public String objectKey;
    public String filePath;
    public String uploadUrl;
}
