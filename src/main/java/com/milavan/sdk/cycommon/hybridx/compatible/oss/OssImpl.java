/*
 * Wraps the OSS Android SDK to upload and download objects. Static helpers build a credential
 * provider from STS values, and build an OSSClient with a fallback endpoint and default timeouts.
 * The transfer methods take that client plus a request params object. Each transfer first copies
 * objectKey and filePath into a fresh result, then checks its inputs in a fixed order that maps to
 * codes -1001 to -1005, and only then calls the SDK. The async variants report through a listener
 * from the SDK callback, while the sync variants block and return the filled result; every outcome
 * passes through the four private helpers at the end.
 */
package com.milavan.sdk.cycommon.hybridx.compatible.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.sdk.cycommon.hybridx.compatible.util.DirUtil;
import com.milavan.tmsx.middleware.utils.FileUtil;
import com.milavan.wireless.hybridx.ecology.api.base.HxBaseSdk;
import com.milavan.wireless.hybridx.ecology.api.base.bean.AppInfo;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadResult;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadResult;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.io.File;

/**
 * Holds only static members and no mutable state, so calls from different places share nothing but
 * the SDK client they are handed.
 */
public class OssImpl {

    /**
     * Used by getOssClient whenever the caller's endpoint is null, empty or only whitespace.
     */
    private static final String sDefEndpoint = "http://cn-hangzhou.oss.aliyun-inc.com/";

    /**
     * 基于 sts 权限认证
     * 需要使用方自己申请和管理 sts 权限
     *
     * @param accessKeyId     正式申请 sts 接口返回的 accessKeyId
     * @param accessKeySecret 正式申请 sts 接口返回的 accessKeySecret
     * @param securityToken   正式申请 sts 接口返回的 securityToken
     * @param expiration      正式申请 sts 接口返回的 expiration (ExpiredTime 过期时间，毫秒数)
     */
    public static OSSFederationCredentialProvider getSTSCredentialProvider(final String accessKeyId,
                                                                           final String accessKeySecret, final String securityToken, final long expiration) {

        // The token is rebuilt from the captured values on every getFederationToken call, so the
        // SDK always receives the same four credentials; fresh STS values need a new provider.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {

            @Override
            public OSSFederationToken getFederationToken() {
                // The incoming expiration is in milliseconds, and it is divided by 1000 to get
                // seconds. For example, 90000 ms becomes 90 s; integer division drops any
                // remainder below one second.
                return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration / 1000);
            }

        };

        return credentialProvider;
    }

    /**
     * Same as the overload above, but the expiry is a GMT-formatted string handed to the token
     * unchanged instead of a millisecond count.
     */
    public static OSSFederationCredentialProvider getSTSCredentialProvider(final String accessKeyId, final String
            accessKeySecret, final String securityToken, final String expirationInGMTFormat) {

        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {

            @Override
            public OSSFederationToken getFederationToken() {
                return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expirationInGMTFormat);
            }

        };

        return credentialProvider;
    }

    /**
     * @param endpoint                oss 上传文件的 server 地址
     * @param ossCredentialProvider   基于 sts 权限认证
     * @param clientConfiguration     配置 OSS 访问相关参数，可选，为空时使用:
     *                                   connectionTimeoutMs	        连接超时时间，15秒，单位毫秒
     *                                   socketTimeoutMs	            socket超时时间，15秒，单位毫秒
     *                                   maxConcurrentRequestNum	    最大并发请求数，5个
     *                                   maxErrorRetry	            请求失败后最大重试次数，2次
     */
    public static OSSClient getOssClient(String endpoint, OSSCredentialProvider ossCredentialProvider,
                                         ClientConfiguration clientConfiguration) {
        // Stays null if anything below throws. Callers passing that null into the transfer methods
        // then get error code -1002.
        OSSClient ossClient = null;
        try {
            if (StringUtil.isTrimEmptyOrNull(endpoint)) {
                endpoint = sDefEndpoint;
            }
            if (clientConfiguration == null) {
                // The defaults are only applied when no configuration is passed. A caller-supplied
                // configuration is used as is, without merging these values.
                clientConfiguration = new ClientConfiguration();
                clientConfiguration.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒
                clientConfiguration.setSocketTimeout(15 * 1000); // socket超时，默认15秒
                clientConfiguration.setMaxConcurrentRequest(5); // 最大并发请求数，默认5个
                clientConfiguration.setMaxErrorRetry(2); // 失败后最大重试次数，默认2次
            }

            // The application context comes from ContextUtil, so this must run after that utility
            // has a context available.
            ossClient = new OSSClient(ContextUtil.getContext(), endpoint, ossCredentialProvider, clientConfiguration);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("OSS", "OssUpload", "OssImpl getOssClient = " + e.getMessage());
        }
        return ossClient;
    }

    public static String getDefaultObjectKey() {
        AppInfo appInfo = HxBaseSdk.getInstance().getAppInfo();
        // The app key is appended after "_android_". With no AppInfo only the prefix is used, and
        // a null appKey field would be concatenated as the text "null".
        String appKey = appInfo != null ? ("_android_" + appInfo.appKey) : "_android_";
        // The key is the current time in milliseconds followed by the suffix, e.g. 1000 and appKey
        // "abc" give "1000_android_abc". Two calls in the same millisecond with the same app key
        // produce the same key.
        return System.currentTimeMillis() + appKey;
    }

    public static String getDefaultDownloadFilePath(String objectKey) {
        String downloadPath = DirUtil.getBestRootDir();
        // A null or empty root directory yields null rather than a relative path built from the
        // key alone.
        if (TextUtils.isEmpty(downloadPath)) {
            return null;
        } else {
            // The object key is joined as-is. A key containing separators therefore maps to a
            // nested path under the root directory.
            return downloadPath + File.separator + objectKey;
        }
    }

    public static void ossUpload(OssUploadRequestParams requestParams, final OSSClient ossClient, final OssUploadListener listener) {

        LogUtil.log("OssImpl >> ossUpload (requestParams) = " + requestParams);

        // Created before any check so that every failure, including the early ones, is reported
        // with a result object.
        final OssUploadResult result = new OssUploadResult();

        if (requestParams == null) {
            doOssUploadListenerFailure(listener, result, "-1001", "requestParams null");
            return;
        }

        // Copied into finals so the anonymous callback below can read them after this method has
        // returned.
        final String bucketName = requestParams.bucketName;
        final String objectKey = requestParams.objectKey;
        final String filePath = requestParams.filePath;
        final boolean needUploadUrl = requestParams.needUploadUrl;
        final boolean needUploadUrlPublic = requestParams.needUploadUrlPublic;
        final long expiredTimeInSeconds = requestParams.expiredTimeInSeconds;

        // Filled before validation, so failure results for -1002 onward still carry the caller's
        // key and path.
        result.objectKey = objectKey;
        result.filePath = filePath;

        if (ossClient == null) {
            doOssUploadListenerFailure(listener, result, "-1002", "ossClient null");
            return;
        }
        if (StringUtil.isTrimEmptyOrNull(bucketName)) {
            doOssUploadListenerFailure(listener, result, "-1003", "bucketName empty");
            return;
        }
        if (StringUtil.isTrimEmptyOrNull(objectKey)) {
            doOssUploadListenerFailure(listener, result, "-1004", "objectKey empty");
            return;
        }
        if (StringUtil.isTrimEmptyOrNull(filePath)) {
            doOssUploadListenerFailure(listener, result, "-1005", "filePath empty");
            return;
        }

        try {
            PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
            // The call returns at once. The outcome reaches the listener later, from the SDK
            // callback, so the result object must not be reused by the caller in the meantime.
            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult putResult) {
                    String uploadUrl = null;
                    // A failure to presign is only printed. The upload still counts as a success,
                    // with uploadUrl left null.
                    if (needUploadUrl) {
                        try {
                            // A public URL needs no expiry, while the constrained URL is signed to
                            // stay valid for expiredTimeInSeconds.
                            uploadUrl = needUploadUrlPublic ? ossClient.presignPublicObjectURL(bucketName, objectKey) :
                                    ossClient.presignConstrainedObjectURL(bucketName, objectKey, expiredTimeInSeconds);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    result.uploadUrl = uploadUrl;
                    // 上传成功
                    doOssUploadListenerSuccess(listener, result);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    String errorCode = null;
                    String requestId = null;
                    String hostId = null;
                    String rawMessage = null;
                    if (clientException != null) {
                        clientException.printStackTrace();
                    }
                    // A service exception wins over a client exception when both are present,
                    // since it carries the server's error code, request id and host id.
                    if (serviceException != null) {
                        serviceException.printStackTrace();
                        errorCode = serviceException.getErrorCode();
                        requestId = serviceException.getRequestId();
                        hostId = serviceException.getHostId();
                        rawMessage = serviceException.getRawMessage();
                    } else if (clientException != null) {
                        // Client-side failures such as network errors use -1006, with only the
                        // exception message as detail.
                        errorCode = "-1006";
                        rawMessage = clientException.getMessage();
                    } else {
                        // When neither exception is given, -2001 is used. In ossUploadSync the
                        // same code instead means a null put result.
                        errorCode = "-2001";
                    }
                    // 上传失败
                    doOssUploadListenerFailure(listener, result, errorCode,
                            "upload error (errorCode,requestId,hostId,rawMessage) = " + errorCode + "," + requestId
                                    + "," + hostId + "," + rawMessage);
                }
            });
        } catch (Exception e) {
            // Catches failures while building or submitting the request. Its code differs from the
            // -2002 used by ossUploadSync for a bad status.
            doOssUploadListenerFailure(listener, result, "-2002", "upload exception = " + e.getMessage());
        }

    }

    public static void ossDownload(OssDownloadRequestParams requestParams, final OSSClient ossClient, final
    OssDownloadListener listener) {

        LogUtil.log("OssImpl >> ossDownload (requestParams) = " + requestParams);

        final OssDownloadResult result = new OssDownloadResult();

        if (requestParams == null) {
            doOssDownloadListenerFailure(listener, result, "-1001", "requestParams null");
            return;
        }

        // Not final, unlike the other two fields, because the download callback does not read the
        // bucket name.
        String bucketName = requestParams.bucketName;
        final String objectKey = requestParams.objectKey;
        final String filePath = requestParams.filePath;

        result.objectKey = objectKey;
        result.filePath = filePath;

        if (ossClient == null) {
            doOssDownloadListenerFailure(listener, result, "-1002", "ossClient null");
            return;
        }
        if (StringUtil.isTrimEmptyOrNull(bucketName)) {
            doOssDownloadListenerFailure(listener, result, "-1003", "bucketName empty");
            return;
        }
        if (StringUtil.isTrimEmptyOrNull(objectKey)) {
            doOssDownloadListenerFailure(listener, result, "-1004", "objectKey empty");
            return;
        }
        if (StringUtil.isTrimEmptyOrNull(filePath)) {
            doOssDownloadListenerFailure(listener, result, "-1005", "filePath empty");
            return;
        }

        try {
            GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
            ossClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                @Override
                public void onSuccess(GetObjectRequest request, GetObjectResult getResult) {
                    // Success depends only on the copy of the content stream to filePath. Unlike
                    // ossDownloadSync, neither the status code nor a null stream is checked first.
                    boolean saved = FileUtil.copyFile(getResult.getObjectContent(), filePath);
                    if (saved) {
                        // 下载成功
                        doOssDownloadListenerSuccess(listener, result);
                    } else {
                        doOssDownloadListenerFailure(listener, result, "-2001", "download file copy error");
                    }
                }

                @Override
                public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    String errorCode = null;
                    String requestId = null;
                    String hostId = null;
                    String rawMessage = null;
                    if (clientException != null) {
                        clientException.printStackTrace();
                    }
                    // Error handling mirrors the upload callback, preferring the service
                    // exception's fields over a client exception.
                    if (serviceException != null) {
                        serviceException.printStackTrace();
                        errorCode = serviceException.getErrorCode();
                        requestId = serviceException.getRequestId();
                        hostId = serviceException.getHostId();
                        rawMessage = serviceException.getRawMessage();
                    } else if (clientException != null) {
                        errorCode = "-1006";
                        rawMessage = clientException.getMessage();
                    } else {
                        // This code when both exceptions are null is -2002 here, not the -2001
                        // used by the upload callback.
                        errorCode = "-2002";
                    }
                    // 下载失败
                    doOssDownloadListenerFailure(listener, result, errorCode,
                            "download error (errorCode,requestId,hostId,rawMessage) = " + errorCode + "," + requestId
                                    + "," + hostId + "," + rawMessage);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Only the stack trace keeps the cause. The message passed to the listener has no
            // exception detail.
            doOssDownloadListenerFailure(listener, result, "-2003", "download exception");
        }

    }

    public static OssUploadResult ossUploadSync(OssUploadRequestParams requestParams, final OSSClient ossClient) {
        LogUtil.log("OssImpl >> ossUploadSync (requestParams) = " + requestParams);
        OssUploadResult result = new OssUploadResult();
        if (requestParams == null) {
            // A null listener is passed throughout, so the returned result is the only place the
            // outcome is reported.
            doOssUploadListenerFailure(null, result, "-1001", "requestParams null");
            return result;
        }
        String bucketName = requestParams.bucketName;
        String objectKey = requestParams.objectKey;
        String filePath = requestParams.filePath;
        boolean needUploadUrl = requestParams.needUploadUrl;
        boolean needUploadUrlPublic = requestParams.needUploadUrlPublic;
        long expiredTimeInSeconds = requestParams.expiredTimeInSeconds;
        result.objectKey = objectKey;
        result.filePath = filePath;
        if (ossClient == null) {
            doOssUploadListenerFailure(null, result, "-1002", "ossClient null");
            return result;
        }
        if (StringUtil.isTrimEmptyOrNull(bucketName)) {
            doOssUploadListenerFailure(null, result, "-1003", "bucketName empty");
            return result;
        }
        if (StringUtil.isTrimEmptyOrNull(objectKey)) {
            doOssUploadListenerFailure(null, result, "-1004", "objectKey empty");
            return result;
        }
        if (StringUtil.isTrimEmptyOrNull(filePath)) {
            doOssUploadListenerFailure(null, result, "-1005", "filePath empty");
            return result;
        }
        try {
            PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
            // Blocks the calling thread until the upload finishes or the SDK throws. Any SDK
            // exception falls through to the -2003 catch below.
            PutObjectResult putResult = ossClient.putObject(put);
            String uploadUrl = null;
            // The URL is presigned before the status is checked, so a result that ends as a -2002
            // failure can still carry an uploadUrl.
            if (needUploadUrl) {
                try {
                    uploadUrl = needUploadUrlPublic ? ossClient.presignPublicObjectURL(bucketName, objectKey) :
                            ossClient.presignConstrainedObjectURL(bucketName, objectKey, expiredTimeInSeconds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.uploadUrl = uploadUrl;
            if (putResult == null) {
                doOssUploadListenerFailure(null, result, "-2001", "upload result null");
                return result;
            } else {
                // Any HTTP status other than 200 counts as failure, and the status code is
                // appended to the message.
                if (200 != putResult.getStatusCode()) {
                    doOssUploadListenerFailure(null, result, "-2002", "upload status error " + putResult.getStatusCode());
                    return result;
                }
            }
            doOssUploadListenerSuccess(null, result);
            return result;
        } catch (Exception e) {
            // Covers exceptions from building the request and from putObject. Unlike the async
            // catch, no stack trace is printed.
            doOssUploadListenerFailure(null, result, "-2003", "upload exception");
            return result;
        }
    }

    public static OssDownloadResult ossDownloadSync(OssDownloadRequestParams requestParams, final OSSClient ossClient) {
        LogUtil.log("OssImpl >> ossDownloadSync (requestParams) = " + requestParams);
        OssDownloadResult result = new OssDownloadResult();
        if (requestParams == null) {
            doOssDownloadListenerFailure(null, result, "-1001", "requestParams null");
            return result;
        }
        String bucketName = requestParams.bucketName;
        final String objectKey = requestParams.objectKey;
        final String filePath = requestParams.filePath;
        result.objectKey = objectKey;
        result.filePath = filePath;
        if (ossClient == null) {
            doOssDownloadListenerFailure(null, result, "-1002", "ossClient null");
            return result;
        }
        if (StringUtil.isTrimEmptyOrNull(bucketName)) {
            doOssDownloadListenerFailure(null, result, "-1003", "bucketName empty");
            return result;
        }
        if (StringUtil.isTrimEmptyOrNull(objectKey)) {
            doOssDownloadListenerFailure(null, result, "-1004", "objectKey empty");
            return result;
        }
        if (StringUtil.isTrimEmptyOrNull(filePath)) {
            doOssDownloadListenerFailure(null, result, "-1005", "filePath empty");
            return result;
        }
        try {
            GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
            // Blocks until the response headers arrive. The body stream is read afterwards by the
            // copy step.
            GetObjectResult getResult = ossClient.getObject(get);
            // The checks run in sequence and map to distinct codes: null result -2001, non-200
            // status -2002, null stream -2003, failed copy -2004. Any exception gives -2005.
            if (getResult == null) {
                doOssDownloadListenerFailure(null, result, "-2001", "download result null");
                return result;
            } else {
                if (200 != getResult.getStatusCode()) {
                    doOssDownloadListenerFailure(null, result, "-2002", "download status error " + getResult.getStatusCode());
                    return result;
                }
                if (getResult.getObjectContent() == null) {
                    doOssDownloadListenerFailure(null, result, "-2003", "download stream null");
                    return result;
                } else {
                    // The content stream is fetched again here rather than kept from the null
                    // check. The copy result alone then decides between success and -2004.
                    boolean saved = FileUtil.copyFile(getResult.getObjectContent(), filePath);
                    if (saved) {
                        doOssDownloadListenerSuccess(null, result);
                    } else {
                        doOssDownloadListenerFailure(null, result, "-2004", "download file copy error");
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            doOssDownloadListenerFailure(null, result, "-2005", "download exception");
            return result;
        }
    }

    /**
     * Only sets the flag. errorCode and errorMsg stay untouched, which is harmless because each
     * transfer builds a new result.
     */
    private static void doOssUploadListenerSuccess(OssUploadListener listener, OssUploadResult result) {
        result.success = true;
        LogUtil.log("OssImpl >> doOssUploadListenerSuccess (result) = " + result);
        // A null listener is allowed, so the same helper serves both the async calls and the sync
        // ones that pass null.
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    private static void doOssUploadListenerFailure(OssUploadListener listener, OssUploadResult result, String
            errorCode, String errorMsg) {
        // Overwrites any earlier code and message on the same result with the latest failure.
        result.success = false;
        result.errorCode = errorCode;
        result.errorMsg = errorMsg;
        LogUtil.log("OssImpl >> doOssUploadListenerFailure (result) = " + result);
        if (listener != null) {
            listener.onFailure(result);
        }
    }

    /**
     * Download counterpart of the upload success helper. It marks success, logs, then notifies
     * only when a listener exists.
     */
    private static void doOssDownloadListenerSuccess(OssDownloadListener listener, OssDownloadResult result) {
        result.success = true;
        LogUtil.log("OssImpl >> doOssDownloadListenerSuccess (result) = " + result);
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    /**
     * Download counterpart of the upload failure helper. The result fields are set before logging,
     * so the log line shows the final error code and message.
     */
    private static void doOssDownloadListenerFailure(OssDownloadListener listener, OssDownloadResult result, String
            errorCode, String errorMsg) {
        result.success = false;
        result.errorCode = errorCode;
        result.errorMsg = errorMsg;
        LogUtil.log("OssImpl >> doOssDownloadListenerFailure (result) = " + result);
        if (listener != null) {
            listener.onFailure(result);
        }
    }

}
