/*
 * Singleton that uploads and downloads files between local paths and object keys in one OSS
 * bucket, picked from StageUtil's stage, by delegating to HxOssSdk in blocking or callback form.
 * It also builds an OSSClient from temporary STS credentials fetched over mtop. It offers a static
 * blocking mtop request builder that can attach the signed-in session. The instance is created on
 * the first getInstance, and the bucket never changes afterwards. Blocking methods report failure
 * as false or null rather than throwing.
 */
package com.milavan.tmsx.middleware.component.oss;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLogToFileUtils;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.sdk.cycommon.hybridx.service.MtopImpl;
import com.milavan.sdk.cycommon.hybridx.service.bean.OssToken;
import com.milavan.sdk.cycommon.hybridx.service.bean.STSResponse;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.HxOssSdk;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadResult;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadResult;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;

/**
 * 文件上传/下载到OSS
 *
 */
public class OssWrapper {
    private static final String OSS_BUCKET_NAME_ONLINE = "ylpt-upload-prd-hz";  // 阿里云OSS-线上Bucket名称
    private static final String OSS_BUCKET_NAME = "ylpt-upload-test-hz";  // 阿里云OSS-测试Bucket名称

    /**
     * Written only by generateEnvParams in the constructor, so it reflects the stage seen at the
     * first getInstance.
     */
    private String mBucket;

    private OssWrapper() {
        generateEnvParams();
        // Tells the OSS SDK not to place its log file on external storage.
        OSSLogToFileUtils.getInstance().setUseSdCard(false);
    }

    private void generateEnvParams() {
        mBucket = StageUtil.Stage.ONLINE == StageUtil.getStage() ? OSS_BUCKET_NAME_ONLINE : OSS_BUCKET_NAME;
    }

    /**
     * The JVM initializes Factory only on this first access, and class initialization runs once,
     * so every caller gets the same instance.
     */
    public static OssWrapper getInstance() {
        return Factory.instance;
    }

    private static final class Factory {
        private static final OssWrapper instance = new OssWrapper();
    }

    /**
     * Shared by both async methods; onSuccess receives the local file path and object key from the
     * SDK result, and either may be null.
     */
    public interface DownloadCallback {
        void onSuccess(String filePath, String objectKey);
        void onFail();
    }

    /**
     * Blocks until the SDK returns; any exception is printed and swallowed, so false covers both a
     * thrown error and a result whose success flag is false.
     */
    public boolean uploadFile(String filePath, String objectKey) {
        OssUploadRequestParams ossUploadRequestParams = new OssUploadRequestParams();
        ossUploadRequestParams.bucketName = mBucket;
        ossUploadRequestParams.objectKey = objectKey;
        ossUploadRequestParams.filePath = filePath;

        OssUploadResult ossUploadResult = null;
        try {
            ossUploadResult = HxOssSdk.getInstance().ossUploadSync(ossUploadRequestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ossUploadResult != null && ossUploadResult.success) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns immediately; the callback, if not null, runs when the SDK reports. If ossUpload
     * throws HeApiException while starting, the exception is printed and the callback is never
     * invoked.
     */
    public void uploadFileAsync(String filePath, String objectKey, DownloadCallback callback) {
        OssUploadRequestParams ossUploadRequestParams = new OssUploadRequestParams();
        ossUploadRequestParams.bucketName = mBucket;
        ossUploadRequestParams.objectKey = objectKey;
        ossUploadRequestParams.filePath = filePath;
        try {
            HxOssSdk.getInstance().ossUpload(ossUploadRequestParams, new OssUploadListener() {
                @Override
                public void onSuccess(OssUploadResult ossUploadResult) {
                    if (callback != null) {
                        String msg = null;
                        // Shadows the method parameter; the key handed to the callback comes from
                        // the SDK result, not from the caller.
                        String objectKey = null;
                        if (ossUploadResult != null) {
                            msg = ossUploadResult.filePath;
                            objectKey = ossUploadResult.objectKey;
                        }
                        callback.onSuccess(msg, objectKey);
                    }
                }

                @Override
                public void onFailure(OssUploadResult ossUploadResult) {
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            });
        } catch (HeApiException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same contract as uploadFile, but for a download to filePath: true only for a non-null result
     * flagged success.
     */
    public boolean downloadFile(String filePath, String objectKey) {
        OssDownloadRequestParams ossDownloadRequestParams = new OssDownloadRequestParams();
        ossDownloadRequestParams.bucketName = mBucket;
        ossDownloadRequestParams.objectKey = objectKey;
        ossDownloadRequestParams.filePath = filePath;

        OssDownloadResult ossDownloadResult = null;
        try {
            ossDownloadResult = HxOssSdk.getInstance().ossDownloadSync(ossDownloadRequestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ossDownloadResult != null && ossDownloadResult.success) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mirrors uploadFileAsync, including the case where a HeApiException at start leaves the
     * callback uncalled.
     */
    public void downloadFileAsync(String filePath, String objectKey, DownloadCallback callback) {
        OssDownloadRequestParams ossDownloadRequestParams = new OssDownloadRequestParams();
        ossDownloadRequestParams.bucketName = mBucket;
        ossDownloadRequestParams.objectKey = objectKey;
        ossDownloadRequestParams.filePath = filePath;
        try {
            HxOssSdk.getInstance().ossDownload(ossDownloadRequestParams, new OssDownloadListener() {
                @Override
                public void onSuccess(OssDownloadResult ossDownloadResult) {
                    if (callback != null) {
                        String msg = null;
                        String objectKey = null;
                        if (ossDownloadResult != null) {
                            msg = ossDownloadResult.filePath;
                            objectKey = ossDownloadResult.objectKey;
                        }
                        callback.onSuccess(msg, objectKey);
                    }
                }

                @Override
                public void onFailure(OssDownloadResult ossDownloadResult) {
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            });
        } catch (HeApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks on the mtop call to the token API, decodes the response bytes as UTF-8 JSON into
     * STSResponse, and builds a client with default settings. Returns null when the response has
     * no data or decoding fails. A null response also lands in the catch, because getBytedata is
     * called inside the try.
     */
    public OSSClient getOSSClientSync() {
        LogUtil.log("OssImpl >> getOSSClient (start)");
        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = "mtop.milavan.tmsx.practice.general.app.getOssToken";
        MtopResponse mtopResponse = MtopImpl.requestSync(mtopRequestParams);

        STSResponse stsResponse = null;
        try {
            stsResponse = JSONObject.parseObject(
                    new String(mtopResponse.getBytedata(), StandardCharsets.UTF_8),
                    STSResponse.class);
        } catch (Exception e) {
            stsResponse = null;
            e.printStackTrace();
        }
        OSSClient ossClient = null;
        if (stsResponse != null && stsResponse.getData() != null) {
            OssToken ossToken = stsResponse.getData();
            String accessKeyId = ossToken.getAccessKeyId();
            String accessKeySecret = ossToken.getAccessKeySecret();
            String securityToken = ossToken.getSecurityToken();
            String expiration = ossToken.getExpiration();
            ossClient = getOssClient(ossToken.getEndpoint(), getSTSCredentialProvider(accessKeyId, accessKeySecret, securityToken, expiration), null);
        }
        return ossClient;
    }

    /**
     * 获取OSS客户端凭证
     */
    private static OSSFederationCredentialProvider getSTSCredentialProvider(String accessKeyId,
                                                         String accessKeySecret,
                                                         String securityToken,
                                                         String expirationInGMTFormat) {
        // On every call the provider hands out a new token object built from the same four
        // captured values, so the client keeps these credentials until a new client is built.
        return new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expirationInGMTFormat);
            }
        };
    }

    /**
     * Returns null when provider is null or the OSSClient constructor throws. A caller-supplied
     * config is used as is. Only a null config gets the defaults below: 15000 ms connect and
     * socket timeouts, 5 concurrent requests and 2 retries.
     */
    public static OSSClient getOssClient(String endpoint, OSSCredentialProvider provider, ClientConfiguration config) {
        OSSClient ossService = null;
        if (provider != null) {
            try {
                if(StringUtil.isTrimEmptyOrNull(endpoint)) {
                    // A blank or whitespace-only endpoint falls back to this fixed endpoint.
                    endpoint = "http://cn-hangzhou.oss.aliyun-inc.com/";
                }

                if(config == null){
                    config = new ClientConfiguration();
                    config.setConnectionTimeout(15 * 1000); // 连接超时时间
                    config.setSocketTimeout(15 * 1000); // Socket超时时间
                    config.setMaxConcurrentRequest(5); // 最大并发请求数
                    config.setMaxErrorRetry(2); // 重试次数
                }
                ossService = new OSSClient(ContextUtil.getContext(), endpoint, provider, config);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ossService;
    }

    /**
     * Builds and runs one blocking mtop call and returns its response, or null when the params are
     * null or any step throws.
     */
    public static <T> MtopResponse requestSync(MtopRequestParams mtopRequestParams) {
        if (mtopRequestParams == null) {
            return null;
        }
        MtopResponse mtopResponse = null;
        try {
            String api = mtopRequestParams.api;
            String method = mtopRequestParams.method;
            String version = mtopRequestParams.version;
            JSONObject data = mtopRequestParams.data;
            Map<String, String> headers = mtopRequestParams.headers;

            int isSec = mtopRequestParams.isSec;
            // isSec == 1 means the request needs the signed-in session
            boolean needEcode = isSec == 1;

            MethodEnum methodEnum = MethodEnum.POST;
            // Only a case-insensitive "GET" selects GET; for example "get" gives GET, while "PUT",
            // null or blank gives POST.
            if (!StringUtil.isTrimEmptyOrNull(method) && method.equalsIgnoreCase("GET")) {
                methodEnum = MethodEnum.GET;
            }
            String apiVersion = version;
            // A null or blank version defaults to "1.0".
            if (StringUtil.isTrimEmptyOrNull(apiVersion)) {
                apiVersion = "1.0";
            }

            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(api);
            mtopRequest.setVersion(apiVersion);
            mtopRequest.setNeedEcode(needEcode);
            // Without data, no payload is set on the request.
            if (data != null) {
                mtopRequest.setData(data.toJSONString());
            }

            MtopBusiness mtopBusiness = MtopBusiness.build(mtopRequest);
            // Every request goes out over the secure HTTPS protocol, whatever the params say.
            mtopBusiness.protocol(ProtocolEnum.HTTPSSECURE);
            mtopBusiness.reqMethod(methodEnum);
            if (headers != null) {
                mtopBusiness.headers(headers);
            }
            // The session is first registered under the "milavan" key, then selected by
            // setUserInfo with the same key; both happen before syncRequest so the request carries
            // it.
            if(needEcode){
                // Appending "" turns the account id into a string for the session call.
                mtopBusiness.getMtopInstance().registerMultiAccountSession("milavan", CNSessionManager.getInstance().getCnSid(), CNSessionManager.getInstance().getCnAccountId()+"");
                mtopBusiness.setUserInfo("milavan");
            }
            // Blocks the calling thread until the mtop response arrives.
            mtopResponse = mtopBusiness.syncRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mtopResponse;
    }

}
