/*
 * Manual test screen for the Link request client and the LinkIot channel. onCreate builds the
 * views and requests READ_PHONE_STATE, and the IMEI view is filled once that permission is
 * granted. onClick dispatches on the view id. The non-authenticated calls build a fresh Link each
 * time. The authenticated calls, init and connect all go through the LinkIot singleton, which the
 * two init actions configure with account or device parameters. Every action first clears
 * mTvResult through outputResult and then writes its result, error or message there. The LinkEnv
 * always comes from the current StageUtil stage.
 */
package com.milavan.tmsx.app.android.tools.link;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.android.link.ILink;
import com.milavan.android.link.Link;
import com.milavan.android.link.LinkCallback;
import com.milavan.android.link.LinkEnv;
import com.milavan.android.link.LinkRequest;
import com.milavan.android.link.LinkResponse;
import com.milavan.android.linkiot.ConnCallback;
import com.milavan.android.linkiot.ConnResult;
import com.milavan.android.linkiot.InitDataGetter;
import com.milavan.android.linkiot.InitParamsAccount;
import com.milavan.android.linkiot.InitParamsDevice;
import com.milavan.android.linkiot.LinkIot;
import com.milavan.android.linkiot.LinkMessageCallback;
import com.milavan.android.zpb.R;
import com.milavan.android.zpb.initTask.helper.SecurityGuardHelper;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.account.AccountWrapper;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.link.LinkConfig;
import com.milavan.tmsx.app.android.link.response.AppConfigResponse;
import com.milavan.tmsx.app.android.link.response.UserResponse;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.milavan.tmsx.middleware.utils.StageUtil.Stage;

import java.util.HashMap;
import java.util.Map;

/**
 * LINK链路测试页面.
 */
public class LinkTestActivity extends BaseActivity implements LinkMessageCallback, ConnCallback, InitDataGetter {
    private static final String TAG = "LinkTestActivity";

    /**
     * Credentials and cp codes are read from LinkConfig once, when the class loads, and shared by
     * both request paths.
     */
    private static final String PRODUCT_KEY = LinkConfig.getLinkProductKey();
    private static final String PRODUCT_SECRET = LinkConfig.getLinkProductSecret();
    private static final String APP_KEY = LinkConfig.getLinkAppKey();
    private static final String SECRET_KEY = LinkConfig.getLinkSecretKey();
    private static final String FROM_CP_CODE = LinkConfig.getAppCpCode();
    /**
     * Only the non-authenticated requests set the from and to cp codes; the authenticated requests
     * set neither.
     */
    private static final String TO_CP_CODE = "tmsx_v2x";

    private TextView mTvAccout;
    private TextView mTvImei;
    private TextView mTvEnv;
    private TextView mTvResult;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_test);

        initView();
        // mTvImei is written only in onPermissionGranted, so it stays empty until this permission
        // is granted.
        requestPermissions(new String[] {Manifest.permission.READ_PHONE_STATE});
    }

    private void initView() {
        setToolBarLeftIcon(0);
        setToolBarTitle("Link Demo");

        mTvAccout = (TextView) findViewById(R.id.tv_account);
        mTvImei = (TextView) findViewById(R.id.tv_imei);
        mTvEnv = (TextView) findViewById(R.id.tv_env);
        mTvResult = (TextView) findViewById(R.id.tv_result);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on every resume, so a changed account or stage shows up when the user returns
        // to this screen.
        mTvAccout.setText(UserManager.getInstance().getCnUserId());

        mTvEnv.setText(StageUtil.getStage().name());
    }

    @Override
    public void onPermissionGranted(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onPermissionGranted(requestCode, permissions, grantResults);

        String imei = AppUtil.getImei(this);
        mTvImei.setText(imei);
        LogUtil.d(TAG, "onPermissionGranted, imei: " + imei);
    }

    /**
     * Ids not listed are ignored. Logout also finishes the activity, so no further test actions
     * run on this screen.
     */
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_auth_account_init:
                authAccountInit();
                break;

            case R.id.btn_auth_device_init:
                authDeviceInit();
                break;

            case R.id.btn_auth_http_sync:
                authHttpSync();
                break;

            case R.id.btn_auth_http_async:
                authHttpAsync();
                break;

            case R.id.btn_non_auth_http_sync:
                nonAuthHttpSync();
                break;

            case R.id.btn_non_auth_http_async:
                nonAuthHttpAsync();
                break;

            case R.id.btn_message_enable:
                enableMessagePush();
                break;

            case R.id.btn_message_disable:
                disableMessagePush();
                break;

            case R.id.btn_logout:
                AccountWrapper.getInstance().logOut();
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 非鉴权HTTP请求(同步).
     */
    private void nonAuthHttpSync() {
        LogUtil.d(TAG, "nonAuthHttpSync");
        outputResult(null);

        // The synchronous call blocks, so it runs on a new thread. The result is posted back with
        // runOnUiThread because views may only be changed on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new Link is built for each call from the stage's environment and the secret
                // key, independent of any LinkIot init.
                ILink link = new Link(getLinkEnv(), SECRET_KEY);

                Map<String, Object> params = new HashMap<>();
                params.put("bizCode", "APP");
                final AppConfigResponse appConfigResponse = link.http(new LinkRequest.Builder()
                        .apiId("TMSX_V2X_APP_CONFIG_GET")
                        .fromCpCode(FROM_CP_CODE)
                        .toCpCode(TO_CP_CODE)
                        .params(params)
                        .build(), AppConfigResponse.class);

                LogUtil.d(TAG, "nonAuthHttpSync, appConfigResponse = " + JSON.toJSONString(appConfigResponse));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        outputResult(JSON.toJSONString(appConfigResponse));
                    }
                });
            }
        }).start();
    }

    /**
     * 非鉴权HTTP请求(异步).
     */
    private void nonAuthHttpAsync() {
        LogUtil.d(TAG, "nonAuthHttpAsync");
        outputResult(null);

        ILink link = new Link(getLinkEnv(), SECRET_KEY);

        Map<String, Object> params = new HashMap<>();
        params.put("bizCode", "APP");
        // The callback overload of http returns at once. The trailing null argument is passed
        // through unchanged.
        link.http(new LinkRequest.Builder()
                .apiId("TMSX_V2X_APP_CONFIG_GET")
                .fromCpCode(FROM_CP_CODE)
                .toCpCode(TO_CP_CODE)
                .params(params)
                .build(), AppConfigResponse.class, new LinkCallback() {
            @Override
            public void onFailure(final LinkRequest linkRequest, final String errorCode, final String errorMessage) {
                LogUtil.e(TAG, "nonAuthHttpAsync, onFailure exception = " + errorMessage);
                outputResult(errorMessage);
            }

            @Override
            public void onSuccess(final LinkRequest linkRequest, final LinkResponse response) {
                LogUtil.d(TAG, "nonAuthHttpAsync, onSuccess response = " + JSON.toJSONString(response));
                // A success whose response is not an AppConfigResponse is only logged and leaves
                // the cleared output blank.
                if (response instanceof AppConfigResponse) {
                    AppConfigResponse appConfigResponse = (AppConfigResponse) response;
                    outputResult(JSON.toJSONString(appConfigResponse));
                }
            }
        }, null);
    }

    /**
     * AccountInit.
     */
    private void authAccountInit() {
        LogUtil.d(TAG, "authAccountInit");
        outputResult(null);

        // Both init actions stop early with a toast and an on-screen message when the IMEI is
        // empty, for example before the phone-state permission is granted.
        String imei = AppUtil.getImei(this);
        if (TextUtils.isEmpty(imei)) {
            ToastUtil.show("无法获取IMEI");
            outputResult("无法获取IMEI");
            return;
        }

        // Account init uses the user id as channel id and the security helper's current app key as
        // login key. It passes this activity as the InitDataGetter, whose getSessionId supplies
        // the session.
        InitParamsAccount params = new InitParamsAccount.Builder(this)
                .imei(imei)
                .productKey(PRODUCT_KEY)
                .productSecret(PRODUCT_SECRET)
                .appKey(APP_KEY)
                .secretKey(SECRET_KEY)
                .channelId(UserManager.getInstance().getCnUserId())
                .loginAppKey(SecurityGuardHelper.getInstance().getCurrentAppKey())
                .initDataGetter(this)
                .build();
        LinkIot.getInstance().init(getLinkEnv(), params);
    }

    /**
     * DeviceInit.
     */
    private void authDeviceInit() {
        LogUtil.d(TAG, "authDeviceInit");
        outputResult(null);

        String imei = AppUtil.getImei(this);
        if (TextUtils.isEmpty(imei)) {
            ToastUtil.show("无法获取IMEI");
            outputResult("无法获取IMEI");
            return;
        }

        // Device init uses the IMEI itself as channel id and sets no data getter.
        InitParamsDevice params = new InitParamsDevice.Builder(this)
                .imei(imei)
                .productKey(PRODUCT_KEY)
                .productSecret(PRODUCT_SECRET)
                .appKey(APP_KEY)
                .secretKey(SECRET_KEY)
                .channelId(imei)
                .build();
        LinkIot.getInstance().init(getLinkEnv(), params);
    }

    /**
     * 鉴权HTTP请求(同步).
     */
    private void authHttpSync() {
        LogUtil.d(TAG, "authHttpSync");
        outputResult(null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request goes through the LinkIot singleton instead of a new Link, so it uses
                // whatever the last init set up. The user id is read when the thread runs.
                Map<String, Object> params = new HashMap<>();
                params.put("cnUserId", UserManager.getInstance().getCnUserId());
                LinkRequest request =new LinkRequest.Builder()
                        .apiId("TRANSOCEAN_GET_DRIVER_BY_USER_ID")
                        .params(params)
                        .build();
                final UserResponse userResponse = LinkIot.getInstance().http(request, UserResponse.class);

                LogUtil.d(TAG, "authHttpSync, userResponse = " + JSON.toJSONString(userResponse));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        outputResult(JSON.toJSONString(userResponse));
                    }
                });
            }
        }).start();
    }

    /**
     * 鉴权HTTP请求(异步).
     */
    private void authHttpAsync() {
        LogUtil.d(TAG, "authHttpAsync");
        outputResult(null);

        Map<String, Object> params = new HashMap<>();
        params.put("cnUserId", UserManager.getInstance().getCnUserId());
        LinkRequest request = new LinkRequest.Builder()
                .apiId("TRANSOCEAN_GET_DRIVER_BY_USER_ID")
                .params(params)
                .build();
        // Same request as authHttpSync, but non-blocking; the outcome arrives in onFailure or
        // onSuccess.
        LinkIot.getInstance().http(request, UserResponse.class, new LinkCallback() {
            @Override
            public void onFailure(LinkRequest linkRequest, final String errorCode, final String errorMessage) {
                LogUtil.e(TAG, "authHttpAsync, onFailure exception = " + errorMessage);

                outputResult(errorMessage);
            }

            @Override
            public void onSuccess(final LinkRequest linkRequest, final LinkResponse response) {
                LogUtil.d(TAG, "authHttpAsync, onSuccess response = " + JSON.toJSONString(response));
                // A success carrying any other response type is only logged, and the output stays
                // blank.
                if (response instanceof UserResponse) {
                    UserResponse devicesConfigResponse = (UserResponse) response;
                    outputResult(JSON.toJSONString(devicesConfigResponse));
                }
            }
        }, null);
    }

    /**
     * 启用消息推送.
     */
    private void enableMessagePush() {
        LogUtil.d(TAG, "enableMessagePush");
        outputResult(null);

        // The outcome arrives in onConnFinish, and the message callback is added only on success.
        // Messages are therefore shown only after a successful connect.
        LinkIot.getInstance().connect(this);
    }

    /**
     * 禁用消息推送.
     */
    private void disableMessagePush() {
        LogUtil.d(TAG, "disableMessagePush");
        outputResult(null);

        // Undoes what enableMessagePush and onConnFinish set up: it removes this activity as the
        // message listener, then closes the channel.
        LinkIot.getInstance().removeMessageCallback(this);
        LinkIot.getInstance().disconnect();
    }

    @Override
    public void onConnFinish(final ConnResult result) {
        if (result.isSuccess()) {
            LogUtil.d(TAG, "onConnFinish success");
            outputResult("建立通道成功");
            LinkIot.getInstance().addMessageCallback(LinkTestActivity.this);
        } else {
            // On failure, both the error code and the error message are logged and shown.
            String text = "建立通道失败, errorCode = " + result.getErrorCode()
                    + ", errorMessage = " + result.getErrorMessage();
            LogUtil.e(TAG, text);
            outputResult(text);
        }
    }

    @Override
    public void onMessageArrived(final String message) {
        LogUtil.d(TAG, "onMessageArrived, message: " + message);
        // Each message replaces the previous output instead of being appended.
        outputResult(message);
    }

    private void outputResult(String text) {
        // Passing null clears the view; every action does this before it starts.
        mTvResult.setText(text);
    }

    /**
     * The app stage selects the Link environment. Any stage other than PREPARE or ONLINE,
     * including unknown ones, yields LinkEnv.DAILY.
     */
    private LinkEnv getLinkEnv() {
        Stage stage = StageUtil.getStage();
        switch (stage) {
            case PREPARE:
                return LinkEnv.PREPARE;

            case ONLINE:
                return LinkEnv.ONLINE;

            case DAILY:
                return LinkEnv.DAILY;

            default:
                return LinkEnv.DAILY;
        }
    }

    @Override
    public String getSessionId() {
        // Called through the InitDataGetter passed in authAccountInit; it returns the current
        // user's session id at the time of the call.
        return UserManager.getInstance().getSessionId();
    }

}
