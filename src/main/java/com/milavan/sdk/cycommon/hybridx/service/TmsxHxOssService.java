/*
 * Uploads and downloads files through OssImpl, using an OSSClient built from temporary STS
 * credentials. The async path runs ossUpload/ossDownload → _ossUpload/_ossDownload → getOSSClient
 * → the *2 methods, which fill in defaults and call OssImpl. getOSSClient uses the token JSON
 * cached in SPUtils while it stays valid for more than 15 more seconds; otherwise it requests a
 * new token and caches it. The public async methods wrap the caller's listener so each non-null
 * result is reported to SlsStatTool before being forwarded. The sync methods always request a
 * fresh token, and an upload failure clears the cached one.
 */
package com.milavan.sdk.cycommon.hybridx.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSSClient;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.sdk.cycommon.hybridx.compatible.oss.OssImpl;
import com.milavan.sdk.cycommon.hybridx.service.bean.OssToken;
import com.milavan.sdk.cycommon.hybridx.service.bean.STSResponse;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.wireless.divine.sdk.tool.SlsStatTool;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.ecology.api.oss.IOssService;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadResult;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadResult;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import mtopsdk.mtop.domain.MtopResponse;

public class TmsxHxOssService implements IOssService {
    /**
     * Bucket written into the request whenever the caller leaves bucketName blank or
     * whitespace-only, for both uploads and downloads.
     */
    private static final String TMSX_BUCKET = "ylpt-upload-prd-hz";
    /**
     * SPUtils key for the last token as fastjson text. getOSSClient reads it, both token fetch
     * paths overwrite it, and it is cleared on expiry, on an unparseable expiration and after any
     * upload failure.
     */
    public static final String SP_OSS_TOKEN_KEY = "ossTokenJson";

    @Override
    public void init(Context context) {

    }

    @Override
    public void ossUpload(final OssUploadRequestParams requestParams, final OssUploadListener listener) {
        // A null request returns at once, so the listener is never called.
        if (requestParams == null) return;

        if (StringUtil.isTrimEmptyOrNull(requestParams.bucketName)) {
            requestParams.bucketName = TMSX_BUCKET;
        }

        // The wrapper reads requestParams inside its callbacks, so it reports bucketName and
        // objectKey after the defaults below have been written into the same object.
        this._ossUpload(requestParams, new OssUploadListener() {
            @Override
            public void onSuccess(OssUploadResult result) {
                if (result != null) {
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("uploadUrl", result.uploadUrl);
                    extra.put("filePath", result.filePath);
                    extra.put("objectKey", result.objectKey);
                    extra.put("bizCode", requestParams.bizCode);
                    extra.put("bucketName", requestParams.bucketName);
                    extra.put("endpoint", requestParams.endpoint);
                    SlsStatTool.report("", TmsUtConstants.Event.EVENT_OSS_UPLOAD, true, "", "", extra);

                }

                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(OssUploadResult result) {
                if (result != null) {
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("uploadUrl", result.uploadUrl);
                    extra.put("filePath", result.filePath);
                    extra.put("objectKey", result.objectKey);
                    extra.put("bizCode", requestParams.bizCode);
                    extra.put("bucketName", requestParams.bucketName);
                    extra.put("endpoint", requestParams.endpoint);
                    extra.put("errorCode", result.errorCode);
                    extra.put("errorMsg", result.errorMsg);
                    SlsStatTool.report("", TmsUtConstants.Event.EVENT_OSS_UPLOAD, false, result.errorCode, result.errorMsg, extra);
                }

                // The caller hears of the failure before the token cache is cleared. A retry
                // started synchronously from onFailure can still pick up the old cached token.
                if (listener != null) {
                    listener.onFailure(result);
                }

                //发生失败，清除缓存，下次请求重新获取
                SPUtils.instance().clearKey(SP_OSS_TOKEN_KEY);
            }
        });
    }

    /**
     * Fetches a client asynchronously, then continues in the callback. When no token could be
     * obtained, the client is null and is passed to OssImpl as is.
     */
    public void _ossUpload(final OssUploadRequestParams requestParams, final OssUploadListener listener) {
        this.getOSSClient(requestParams.bizCode, new OssClientCallback() {
            @Override
            public void onResult(OSSClient ossClient) {
                _ossUpload2(requestParams, ossClient, listener);
            }
        });
    }

    /**
     * Defaults are written into the caller's params object itself, not a copy, and only after a
     * client is available.
     */
    private void _ossUpload2(OssUploadRequestParams requestParams, OSSClient ossClient, OssUploadListener listener) {
        if (requestParams != null) {
            if (StringUtil.isTrimEmptyOrNull(requestParams.objectKey)) {
                //提供objectKey
                requestParams.objectKey = OssImpl.getDefaultObjectKey();
            }

            // A zero or negative expiredTimeInSeconds is replaced with 3600, and positive values
            // are kept.
            if (requestParams.expiredTimeInSeconds <= 0) {
                requestParams.expiredTimeInSeconds = 3600;
            }
        }

        OssImpl.ossUpload(requestParams, ossClient, listener);
    }


    @Override
    public void ossDownload(final OssDownloadRequestParams requestParams, final OssDownloadListener listener) {
        // Unlike upload, a null request is not returned early here; only the bucket default is
        // skipped.
        if (requestParams != null && StringUtil.isTrimEmptyOrNull(requestParams.bucketName)) {
            requestParams.bucketName = TMSX_BUCKET;
        }

        // Download failures are reported and forwarded but do not clear the cached token, unlike
        // uploads.
        this._ossDownload(requestParams, new OssDownloadListener() {
            @Override
            public void onSuccess(OssDownloadResult result) {
                if (result != null) {
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("filePath", result.filePath);
                    extra.put("objectKey", result.objectKey);
                    SlsStatTool.report("", TmsUtConstants.Event.EVENT_OSS_DOWNLOAD, true, "", "", extra);
                }

                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(OssDownloadResult result) {
                if (result != null) {
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("filePath", result.filePath);
                    extra.put("objectKey", result.objectKey);
                    SlsStatTool.report("", TmsUtConstants.Event.EVENT_OSS_DOWNLOAD, false, result.errorCode, result.errorMsg, extra);
                }

                if (listener != null) {
                    listener.onFailure(result);
                }
            }
        });
    }

    /**
     * Mirrors _ossUpload: the callback, possibly with a null client, leads to _ossDownload2.
     */
    public void _ossDownload(final OssDownloadRequestParams requestParams, final OssDownloadListener listener) {
        this.getOSSClient(requestParams.bizCode, new OssClientCallback() {
            @Override
            public void onResult(OSSClient ossClient) {
                _ossDownload2(requestParams, ossClient, listener);
            }
        });
    }

    private void _ossDownload2(OssDownloadRequestParams requestParams, OSSClient ossClient, OssDownloadListener listener) {
        if (requestParams != null) {
            // A blank filePath is derived from objectKey by OssImpl, so objectKey must be set for
            // the default to be meaningful.
            if (StringUtil.isTrimEmptyOrNull(requestParams.filePath)) {
                requestParams.filePath = OssImpl.getDefaultDownloadFilePath(requestParams.objectKey);
            }
        }

        OssImpl.ossDownload(requestParams, ossClient, listener);
    }

    /**
     * Blocks on a token request every time and never reads the cache. No objectKey or expiry
     * defaults and no stats reporting are applied on this path.
     */
    @Override
    public OssUploadResult ossUploadSync(OssUploadRequestParams requestParams) {
        OSSClient ossClient = this.getOSSClientSync(requestParams.bizCode);
        return OssImpl.ossUploadSync(requestParams, ossClient);
    }

    @Override
    public OssDownloadResult ossDownloadSync(OssDownloadRequestParams requestParams) {
        OSSClient ossClient = this.getOSSClientSync(requestParams.bizCode);
        return OssImpl.ossDownloadSync(requestParams, ossClient);
    }

    /**
     * Receives the built client, or null when the token request fails or returns no data.
     */
    public interface OssClientCallback {
        void onResult(OSSClient ossClient);
    }

    /**
     * bizCode is accepted but not used in the token lookup. The callback is invoked exactly once
     * per path taken: synchronously from the cache branch, or later from the network listener.
     */
    private void getOSSClient(final String bizCode, final OssClientCallback callback) {
        LogUtil.log("OssImpl >> getOSSClient (start)");

        String ossTokenJson =  SPUtils.instance().getString(SP_OSS_TOKEN_KEY, null);
        boolean needRequest = true;
        if (!TextUtils.isEmpty(ossTokenJson)) {
            try {
                OssToken ossTokenCache = JSON.parseObject(ossTokenJson, OssToken.class);
                // An expiration that cannot be parsed yields 0, which the check below treats as
                // expired, so the cache entry is cleared and a new token is requested.
                long expirationInMills = getExpirationInGMTFormat(ossTokenCache.getExpiration());

                // A token must outlive now by more than 15 000 ms to be reused. For example, a
                // token expiring 10 s from now fails the test and is refreshed, while one expiring
                // 60 s from now is reused.
                if (expirationInMills > (System.currentTimeMillis() + 15 * 1000)) {
                    //有效
                    OSSClient ossClient = generateOssClient(ossTokenCache);
                    callback.onResult(ossClient);
                    needRequest = false;
                } else {
                    //过期，清除缓存
                    SPUtils.instance().clearKey(SP_OSS_TOKEN_KEY);
                }
            }catch (Exception e) {
                // If parsing the cached JSON throws, needRequest stays true and a network request
                // follows, but the bad entry is not cleared here.
                e.printStackTrace();
            }
        }

        // Runs for a missing, expired or unreadable cache entry.
        if (needRequest) {
            MtopRequestParams requestParams = new MtopRequestParams();
            requestParams.api = "mtop.milavan.tmsx.practice.general.app.getOssToken";
            HxNetworkSdk.getInstance().requestMtop(requestParams, new HxRequestListener<com.milavan.sdk.cycommon.hybridx.service.bean.STSResponse, Object>() {

                @Override
                public void onSuccess(com.milavan.sdk.cycommon.hybridx.service.bean.STSResponse response, Map<String, List<String>> responseHeaders) {
                    LogUtil.log("OssImpl >> getOSSClient onSuccess (response) = " + response);

                    // A response without data yields a null client and leaves the cache untouched.
                    if (response != null && response.getData() != null) {
                        OssToken ossToken = response.getData();

                        OSSClient ossClient = generateOssClient(ossToken);

                        // The client is handed out before the token is persisted; the order is
                        // reversed in getOSSClientSync.
                        callback.onResult(ossClient);

                        //存入SP中
                        SPUtils.instance().putString(SP_OSS_TOKEN_KEY ,JSON.toJSONString(ossToken));


                    } else {
                        callback.onResult(null);
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage, Map<String, List<String>> responseHeaders, Object baseOutDo) {
                    LogUtil.log("OssImpl >> getOSSClient onFailure (code,msg) = " + errorCode + "," + errorMessage);

                    // Network failures also resolve to a null client rather than an error, so
                    // callers see the failure only through OssImpl's handling of a null client.
                    callback.onResult(null);

                }
            });
        }
    }

    /**
     * Builds a client from the token's own endpoint and an STS credential provider made from its
     * key id, secret, security token and expiration.
     */
    public OSSClient generateOssClient(OssToken ossToken) {
        String accessKeyId = ossToken.getAccessKeyId();
        String accessKeySecret = ossToken.getAccessKeySecret();
        String securityToken = ossToken.getSecurityToken();
        String expiration = ossToken.getExpiration();  //格式如 yyyy-MM-dd'T'HH:mm:ss

        OSSClient ossClient = OssImpl.getOssClient(ossToken.getEndpoint(), OssImpl.getSTSCredentialProvider(accessKeyId, accessKeySecret, securityToken, expiration), null);

        return ossClient;
    }

    public OSSClient getOSSClientSync(final String bizCode) {
        LogUtil.log("OssImpl >> getOSSClient (start)");

            MtopRequestParams requestParams = new MtopRequestParams();
            requestParams.api = "mtop.milavan.tmsx.practice.general.app.getOssToken";
        // Blocking request; this method must not be called on a thread that cannot wait on the
        // network.
        MtopResponse mtopResponse = MtopImpl.requestSync(requestParams);

        com.milavan.sdk.cycommon.hybridx.service.bean.STSResponse response = null;
        // The raw body is decoded as UTF-8 and parsed with fastjson. A null response, null body or
        // malformed JSON throws inside the try and leaves response null.
        try {
            String body = new String(mtopResponse.getBytedata(), StandardCharsets.UTF_8);
            response = JSONObject.parseObject(body,  com.milavan.sdk.cycommon.hybridx.service.bean.STSResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a response with data is cached and turned into a client; anything else returns null
        // without touching the cache.
        if (response != null && response.getData() != null) {
            OssToken ossToken = response.getData();
               //存入SP中
            SPUtils.instance().putString(SP_OSS_TOKEN_KEY ,JSON.toJSONString(ossToken));

            OSSClient ossClient = generateOssClient(ossToken);
            return ossClient;
        }

        return null;
    }

    // expiration 按 UTC 解析，格式为 yyyy-MM-dd'T'HH:mm:ss
    private long getExpirationInGMTFormat(String input){
        // DateFormat.parse(String) stops at the end of the pattern, so any suffix after the
        // seconds, such as a trailing 'Z', is ignored.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            long timeInMills = dateFormat.parse(input).getTime();
            return timeInMills;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for null or malformed input; 0 lies in the past, so callers treat the token as
        // expired.
        return 0;
    }
}
