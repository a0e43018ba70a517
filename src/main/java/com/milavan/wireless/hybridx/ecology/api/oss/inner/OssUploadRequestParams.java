package com.milavan.wireless.hybridx.ecology.api.oss.inner;

import java.io.Serializable;

/**
 * Parameters for one OSS upload. Booleans that are never set stay false, and expiredTimeInSeconds
 * stays 0.
 */
public class OssUploadRequestParams implements Serializable {


    /**
     * Oss 桶名
     */
    public String bucketName;

    /**
     * Oss 对象 key
     */
    public String objectKey;

    /**
     * Oss 文件地址
     */
    public String filePath;

    /**
     * Oss 访问 key
     */
    @Deprecated
    public String ossKey;

    /**
     * Oss 访问密钥
     */
    @Deprecated
    public String ossSecret;

    /**
     * Oss 访问 Token
     */
    public String securityToken;

    /**
     * Oss 访问 Endpoint
     */
    @Deprecated
    public String endpoint;

    /**
     * Oss 上传资源返回 String 类型的过期时间。
     */
    public String expiration;

    /**
     * Oss 上传资源返回 URL
     */
    public boolean needUploadUrl;

    /**
     * Oss 上传资源返回公共的 URL
     */
    public boolean needUploadUrlPublic;

    /**
     * Oss 上传业务相关的 CODE
     */
    public String bizCode;

    /**
     * Oss 上传资源返回 long 类型的过期时间。
     */
    public long expiredTimeInSeconds;

    /**
     * Prints only the bucket, key, path, both URL flags and expiredTimeInSeconds. ossKey,
     * ossSecret, securityToken, endpoint, expiration and bizCode never appear in the text.
     */
    @Override
    public String toString() {
        return "[" +
                "bucketName = " + bucketName + "," +
                "objectKey = " + objectKey + "," +
                "filePath = " + filePath + "," +
                "needUploadUrl = " + needUploadUrl + "," +
                "needUploadUrlPublic = " + needUploadUrlPublic + "," +
                "expiredTimeInSeconds = " + expiredTimeInSeconds + "," +
                "]";
    }
}
