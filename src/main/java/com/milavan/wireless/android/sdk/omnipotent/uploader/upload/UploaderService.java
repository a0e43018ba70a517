/*
 * Uploads a local file to OSS object storage using short-lived STS credentials fetched from a
 * backend API, then reports the object's public URL or an error to an OssUploadListener.
 * uploadFile checks that the file exists and then takes one of two paths. If the cached
 * credentials are still valid, it uploads directly through realUploadFile. Otherwise it calls
 * getStsToken, which parses the credential response, builds a new credential provider, creates or
 * updates the shared OSSClient and then uploads. The client, provider, bucket and expiry fields
 * persist on the instance, so later uploads reuse them.
 */
package com.milavan.wireless.android.sdk.omnipotent.uploader.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.milavan.wireless.android.sdk.omnipotent.uploader.UploadManager;
import com.milavan.wireless.android.sdk.omnipotent.uploader.request.INetworkResultListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class UploaderService {

    /**
     * API name of the backend call that returns STS credentials.
     */
    private static final String API = "mtop.com.milavan.dmsx.platform.common.sts";
    private final Context mContext;
    private OSSClient mOssClient;
    /**
     * Expiry in epoch milliseconds. Starting at 0 makes the first isTokenExpired check true, so
     * the first upload always fetches credentials.
     */
    private long mExpirationTime = 0;
    /**
     * Must be assigned before createOrUpdateOssClient runs, because that method hands this field
     * to the client.
     */
    private OSSFederationCredentialProvider credentialProvider;
    /**
     * Keeps the last non-empty bucket from a credential response.
     */
    private String mBucket;

    public UploaderService(Context context) {
        this.mContext = context;
    }

    public void uploadFile(String filePath, String objectKey, String caller, OssUploadListener listener) {
        try {
            File file = new File(filePath);
            // A missing file is reported with code "-1" and no network call is made.
            if (!file.exists()) {
                listener.onUploadFailed("-1", "文件不存在");
                return;
            }
            // The direct branch relies on mOssClient and mBucket having been set by an earlier
            // successful credential fetch.
            if (isTokenExpired()) {
                Log.d("omnipotent_uploader", "token expired get sts token");
                getStsToken(filePath, objectKey, caller, listener);
            } else {
                Log.d("omnipotent_uploader", "token not expire");
                realUploadFile(mBucket, filePath, objectKey, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onUploadFailed("-1", e.getMessage());
        }
    }

    private void getStsToken(String filePath, String objectKey, String caller, OssUploadListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("caller", caller);
        // Sends the caller value as the only parameter, with no headers, through UploadManager's
        // createRequest. The upload continues only inside the success callback.
        UploadManager.getInstance().createRequest(API, "1.0", map, null, new INetworkResultListener<String>() {
            @Override
            public void onSuccess(String ret) {
                try {
                    JSONObject jsonObject = JSON.parseObject(ret);
                    if (jsonObject != null) {
                        String ak = jsonObject.getString("accessKeyId");
                        String sk = jsonObject.getString("accessKeySecret");
                        String expiration = jsonObject.getString("expiration");
                        String token = jsonObject.getString("securityToken");
                        String endPoint = jsonObject.getString("endPoint");
                        String bucket = jsonObject.getString("bucket");

                        // An empty bucket or expiration in the response keeps the previously
                        // stored value rather than clearing it.
                        mBucket = TextUtils.isEmpty(bucket) ? mBucket : bucket;
                        mExpirationTime = TextUtils.isEmpty(expiration) ? mExpirationTime : convertExpirationTime(expiration);

                        // The provider captures this response's key, secret, token and expiration.
                        // The OSS SDK asks it for a federation token whenever it needs
                        // credentials.
                        credentialProvider = new OSSFederationCredentialProvider() {
                            @Override
                            public OSSFederationToken getFederationToken() {
                                return new OSSFederationToken(ak, sk, token, expiration);
                            }
                        };

                        // The provider must be set before this call, because the client either
                        // receives it or gets it swapped in.
                        createOrUpdateOssClient(endPoint);
                        Log.d("omnipotent_uploader", "Bucket: " + bucket + "\nendpoint: " + endPoint + "\nak: " + ak + "\nexpiration: " + expiration + "\nobjectKey: " + objectKey + "\nfilePath: " + filePath);
                        realUploadFile(mBucket, filePath, objectKey, listener);

                    } else {
                        listener.onUploadFailed("-1", "data is null");
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    // Parse errors or any other throwable in this callback are reported as
                    // failures with code "-1".
                    listener.onUploadFailed("-1", t.getMessage());
                }

            }

            @Override
            public void onFail(String code, String msg) {
                // Backend failures pass through with the backend's own code and message.
                listener.onUploadFailed(code, msg);
            }
        });
    }

    private void realUploadFile(String bucket, String filePath, String objectKey, OssUploadListener listener) {

        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, filePath);
        mOssClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult putObjectResult) {
                // On success, the listener gets a public object URL built from the bucket and
                // object key.
                listener.onUploadSuccess(mOssClient.presignPublicObjectURL(bucket, objectKey));
            }

            @Override
            public void onFailure(PutObjectRequest requestD, ClientException e,
                                  ServiceException e1) {
                // A client-side exception message takes precedence over the service error code,
                // and the failure code is always "-1".
                String msg = "";
                if (e != null) {
                    msg = "e:" + e.getMessage();
                } else if (e1 != null) {
                    msg = "e1:" + e1.getErrorCode();
                }
                listener.onUploadFailed("-1", "上传图片失败:" + msg);
            }
        });
    }

    /**
     * The first call builds the client with this endpoint and fixed timeouts, concurrency and
     * retry limits. Later calls only replace the credential provider, so a different endpoint in a
     * later response is not applied.
     */
    private OSSClient createOrUpdateOssClient(String endpoint) {

        if (mOssClient == null) {
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
            mOssClient = new OSSClient(mContext, endpoint, credentialProvider, conf);


        } else {
            mOssClient.updateCredentialProvider(credentialProvider);
        }

        return mOssClient;
    }

    /**
     * Parses the expiration as UTC. DateFormat.parse reads from the start of the string, so text
     * after the seconds, such as a trailing zone letter, is not read.
     */
    private long convertExpirationTime(String expiration) {
        long expirationTime = 0;
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            sf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = sf.parse(expiration);
            expirationTime = date.getTime();
        } catch (ParseException pe) {
            // On a parse failure the result stays 0, so the next isTokenExpired check sees the
            // credentials as expired and fetches new ones.
            pe.printStackTrace();
        }
        return expirationTime;
    }

    private boolean isTokenExpired() {
        Log.d("omnipotent_uploader", "current:" + System.currentTimeMillis() + " , expiration:" + (mExpirationTime - 60 * 1000L));
        // Treats credentials as expired 60 seconds early. For example, with an expiry E, calls
        // reuse the client only while now is at most E − 60000 ms.
        return System.currentTimeMillis() > mExpirationTime - 60 * 1000L;
    }


}
