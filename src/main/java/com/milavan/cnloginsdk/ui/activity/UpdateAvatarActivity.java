/*
 * Runs a chain with no layout of its own. The user picks an image, an upload token is fetched for
 * a time-based file name, and the file is uploaded on a worker thread. The back-end is then told
 * the new avatar file and the full info is queried again. Each step starts only from the previous
 * success, and every outcome ends in finishWith, which answers the static web callback once and
 * closes.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnStsTokenConstant;
import com.milavan.cnloginsdk.utils.AvatarParam;

/**
 * Changes the avatar for a web page: the user picks a picture, it is uploaded with the upload
 * token of the back-end, and the uploaded file becomes the avatar. The page's callback (set
 * before the start) gets success or the error.
 */
public class UpdateAvatarActivity extends Activity {

    /**
     * Checked in onActivityResult so that results of other requests are ignored.
     */
    private static final int REQUEST_PICK = 1;

    /**
     * Static so the caller can set it before the activity starts. It is cleared after one answer.
     */
    public static WVCallBackContext callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker starts at once; the activity only waits for its result.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for another request code is ignored, and the activity stays open.
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // A cancelled pick, or a result without a content Uri, answers with the error cancel.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finishWith("cancel");
            return;
        }
        final Uri image = data.getData();
        // The millisecond timestamp keeps successive picks apart, as avatar_<millis>.jpg. The same
        // name goes to the token request, to the upload as its fallback key, and to the avatar
        // update.
        final String fileName = "avatar_" + System.currentTimeMillis() + ".jpg";
        final CNSessionManager session = CNSessionManager.getInstance();
        MtopCNRequest.getStsToken(this, session.getCnSid(), session.getAppKey(), fileName,
                new CNCommonCallBack<CnStsTokenConstant>() {
                    @Override
                    public void onSuccess(CnStsTokenConstant token) {
                        upload(token, image, fileName);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        finishWith(errorMessage);
                    }
                });
    }

    /**
     * putObject blocks, so it runs on a new thread. Any exception, including one thrown while
     * building the client, ends with its message. On success, control returns to the UI thread
     * before the avatar update.
     */
    private void upload(final CnStsTokenConstant token, final Uri image, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OSSClient client = new OSSClient(getApplicationContext(), token.getEndpoint(),
                            new OSSStsTokenCredentialProvider(token.getAccessKeyId(),
                                    token.getAccessKeySecret(), token.getSecurityToken()));
                    // The token's objectKey is used when present; otherwise the file name is the
                    // key.
                    String key = token.getObjectKey() != null ? token.getObjectKey() : fileName;
                    client.putObject(new PutObjectRequest(token.getBucketName(), key, image));
                } catch (Exception e) {
                    postFinish(e.getMessage());
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setAvatar(fileName);
                    }
                });
            }
        }).start();
    }

    private void setAvatar(String fileName) {
        final CNSessionManager session = CNSessionManager.getInstance();
        MtopCNRequest.updateAvatar(new AvatarParam(this), session.getCnSid(), session.getAppKey(), fileName,
                new CNCommonCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ok) {
                        // Full info is queried with a null callback, so the page is answered
                        // without waiting for that query.
                        CNSDKConfig.queryFullInfo(UpdateAvatarActivity.this, null);
                        finishWith(null);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        finishWith(errorMessage);
                    }
                });
    }

    /**
     * Worker-thread failures pass through here so that finishWith, and with it the web callback,
     * runs on the UI thread.
     */
    private void postFinish(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishWith(error);
            }
        });
    }

    /** A null error means success. */
    private void finishWith(String error) {
        // With no callback set, the activity still closes. Clearing it after one answer keeps a
        // later call from answering twice.
        if (callBack != null) {
            if (error == null) {
                callBack.success();
            } else {
                callBack.error(error);
            }
            callBack = null;
        }
        finish();
    }
}
