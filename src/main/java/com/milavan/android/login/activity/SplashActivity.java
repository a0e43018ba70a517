/*
 * Acts as the launch screen: it records privacy consent, runs app-wide initialisation through a
 * static hook, starts login and routes the result. onCreate either shows the privacy agreement or,
 * when consent is already stored, posts init to the root view; both paths call appInit and then
 * doMilavanLogin. The login outcome comes back through the listener registered with XLoginModule
 * under TAG, which hands it to processCnLoginResult to open the home page, exit, or show a retry
 * dialog. onDestroy unregisters that listener and cancels any pending timer from awaitToHome.
 */
package com.milavan.android.login.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.ServiceSettings;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.milavan.android.login.XLoginModule;
import com.milavan.android.login.activity.privacy.PrivacyHelper;
import com.milavan.android.login.config.SplashConfig;
import com.milavan.android.login.mtop.BaseStringResponse;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.middleware.common.utils.LogUtil;
import com.milavan.ntms.app.login.R;
import com.milavan.ntms.lib.widget.ToastHelper;
import com.milavan.tmsx.app.android.sdk.mtop.AppUtil;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 启动页面，在这个页面初始化各种模块
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Serves as the log tag and also as the key for registering and unregistering the login
     * listener, so both calls must keep using this same value.
     */
    private static final String TAG = "SplashActivity111";

    private FrameLayout rootView;
    private ImageView splashImage;
    /**
     * Pending 500 ms timer from awaitToHome; whichever of the timer or the network reply finds it
     * undisposed opens the home page, so navigation happens once.
     */
    private Disposable mToHomeSubscribe;
    /**
     * Set just before each login call so processCnLoginResult can log how long login took.
     */
    private long loginStartTime;

    /**
     * Hook supplied from outside the activity for app-wide initialisation; appInit calls it once
     * privacy consent is in place.
     */
    public interface InitListener {
        void init();
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards onAccept so that a repeated accept callback does not run init and login twice.
     */
    private boolean acceptInited = false;
    /**
     * Static, so it outlives any one activity instance; when it is null, appInit does nothing.
     */
    private static InitListener sInitListener;

    public static void setInitListener(InitListener listener) {
        sInitListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long start = System.currentTimeMillis();

        Log.i("AppStartTask", "SplashActivity初始化 onCreate  start " + start);
        ImmersionBar.with(this).init();

        // Monitoring starts and the entered flag is set before super.onCreate, so both are
        // recorded even if the activity finishes right away below.
        LoginMonitor.start();
        SplashEnterHelper.setSplashActivityEnter(true);
        super.onCreate(savedInstanceState);
        {
            // The listener is registered before any login call so that onLogin results reach
            // processCnLoginResult; the layout is inflated without a parent and then set as
            // content.
            XLoginModule.getInstance().registerListener(TAG, mXLoginListener);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.login_fragment_login, null);
            rootView = view.findViewById(R.id.activity_login);
            splashImage = view.findViewById(R.id.splash_image);
            setContentView(view);
        }

        // 已有任务被带到前台时直接结束本页面
        if ((getIntent().getFlags()& Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
            // A launch that only brings an existing task to the front finishes here, before
            // consent or login is started; onDestroy still unregisters the listener added above.
            LoginMonitor.monitor("flag_invalid", "FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            android.util.Log.d(TAG, "onCreate: FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            finish();
            return;
        }

        // Without stored consent, init and login wait for the user to accept; rejecting only logs
        // an event, so the splash stays up with nothing started.
        if (!PrivacyHelper.isConfirmPrivacyAgreement()) {
            LoginMonitor.monitor("privacy_agreement", "not pass");
            PrivacyHelper.showProtocolAgreement(SplashActivity.this, new PrivacyHelper.PrivacyResultCallback() {
                @Override
                public void onReject() {
                    LoginMonitor.monitor("privacy_agreement", "onReject");
                }

                @Override
                public void onAccept() {
                    if (acceptInited) {
                        return;
                    }
                    acceptInited = true;
                    LoginMonitor.monitor("privacy_agreement", "onAccept");
                    long time = System.currentTimeMillis();
                    Log.i("AppStartTask", "appInitappInit start " + time);
                    // Consent is persisted first so the next launch takes the else branch, and the
                    // map location and search SDKs get their consent flags before appInit and
                    // login run.
                    PrivacyHelper.setConfirmPrivacyAgreement(true);
                    // 更新定位与搜索隐私权限
                    AMapLocationClient.updatePrivacyAgree(SplashActivity.this, true);
                    AMapLocationClient.updatePrivacyShow(SplashActivity.this, true, true);
                    ServiceSettings.updatePrivacyAgree(SplashActivity.this, true);
                    ServiceSettings.updatePrivacyShow(SplashActivity.this, true, true);
                    appInit();
                    long time1 = System.currentTimeMillis() - time;
                    Log.i("AppStartTask", "appInit end doMilavanLogin start " + time1);
                    loginStartTime = System.currentTimeMillis();
                    doMilavanLogin();


                }
            });
        } else {
            // Posting to the root view defers init and login to a later main-thread pass, so
            // onCreate returns and the splash layout can be shown first.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    LoginMonitor.monitor("privacy_agreement", "has pass");
                    // 更新定位与搜索隐私权限
                    AMapLocationClient.updatePrivacyAgree(SplashActivity.this, true);
                    AMapLocationClient.updatePrivacyShow(SplashActivity.this, true, true);
                    ServiceSettings.updatePrivacyAgree(SplashActivity.this, true);
                    ServiceSettings.updatePrivacyShow(SplashActivity.this, true, true);
                    long time = System.currentTimeMillis();
                    Log.i("AppStartTask ", "appInit start " + time);
                    appInit();
                    long time1 = System.currentTimeMillis() - time;
                    Log.i("AppStartTask", "appInit end doMilavanLogin start " + (time1));
                    loginStartTime = System.currentTimeMillis();
                    doMilavanLogin();
                }
            });
        }
        Log.i("AppStartTask", "SplashActivity初始化 onCreate  end " + (System.currentTimeMillis() - start));
    }

    /**
     * Runs and logs only when a listener was set through setInitListener.
     */
    private void appInit() {
        if (sInitListener != null) {
            LoginMonitor.monitor("init", "app init");
            sInitListener.init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Tells XLoginModule that init is done, then starts login; the result arrives later in
     * mXLoginListener.onLogin. The retry paths in the error dialog call this again.
     */
    public void doMilavanLogin() {
        XLoginModule.getInstance().notifyInitResult();
        LoginMonitor.monitor("cnLogin", "doMilavanLogin");
        XLoginModule.getInstance().login();
    }

    /**
     * Clears the cached shipment data, then races a 500 ms timer against a shipment query. If the
     * reply arrives first, it disposes the timer and opens home; if the timer fires first, it
     * opens home, and because a completed RxJava timer reports itself disposed, a later reply only
     * caches its data.
     */
    private void awaitToHome() {
        HxCacheSdk.getInstance().clearItemEncrypt("originalLoadTask");
        long start = System.currentTimeMillis();
        mToHomeSubscribe = Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                android.util.Log.e(TAG, "awaitToHome subscribe " + (System.currentTimeMillis() - start));
                android.util.Log.e(TAG, "accept:" + "500ms后openPageByUser");
                openPageByUser();
            }
        });
        MtopRequestParams params = new MtopRequestParams();
        params.api = "mtop.milavan.tmsx.practice.platform.shipment.query";
        params.data = new JSONObject();
        params.data.put("driverAccount", CNLoginManager.getCnUserInfo().getCnAccountId());
        params.data.put("frontVersion", AppUtil.getAppVersionInfo().versionName);
        HxNetworkSdk.getInstance().requestMtop(params, new HxRequestListener<BaseStringResponse, Object>() {


            @Override
            public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headers, Object data) {
                // Checking isDisposed before disposing keeps a failure that lands after the timer,
                // or after onDestroy, from opening home a second time.
                if (mToHomeSubscribe != null && !mToHomeSubscribe.isDisposed()) {
                    mToHomeSubscribe.dispose();
                    openPageByUser();
                }
            }

            @Override
            public void onSuccess(BaseStringResponse response, Map<String, List<String>> headers) {
                if (response != null) {
                    // Stored encrypted under the key cleared at the start of awaitToHome, so a
                    // failed call or a null response leaves no earlier data behind.
                    HxCacheSdk.getInstance().saveItemEncrypt("originalLoadTask", response.getData());
                }
                if (mToHomeSubscribe != null && !mToHomeSubscribe.isDisposed()) {
                    mToHomeSubscribe.dispose();
                    openPageByUser();
                }
            }
        });
    }

    /**
     * Navigates by URI alone, so the system picks the activity whose intent filter matches it;
     * finish removes the splash from the back stack.
     */
    private void openPageByUser() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("tmscy://page/home"));
        startActivity(intent);
        finish();
    }

    /**
     * Only onLogin drives the flow; the other callbacks just log monitoring events.
     */
    private final XLoginModule.XLoginListener mXLoginListener = new XLoginModule.XLoginListener() {


        @Override
        public void onPreInit() {
            LoginMonitor.monitor("cnLogin", "onPreInit ");
        }

        @Override
        public void onLogin(boolean ok, int code, String msg) {
            LoginMonitor.monitor("cnLogin", "onLogin (ok,code,msg) = " + ok + "," + code + "," + msg);
            processCnLoginResult(ok, code, msg);
        }

        @Override
        public void onGetAccountInfo(boolean ok, CnUserInfo cnUserInfo) {
            LoginMonitor.monitor("cnLogin", "onGetAccountInfo " + ok);
        }

        @Override
        public void onLogout(boolean ok) {
            LoginMonitor.monitor("cnLogin", "onLogout " + ok);
        }
    };


    @Override
    protected void onDestroy() {

        // Unregisters with the same TAG used at registration, and disposes a pending timer so it
        // cannot open home after destruction.
        XLoginModule.getInstance().unregisterListener(TAG);
        if (mToHomeSubscribe != null && !mToHomeSubscribe.isDisposed()) {
            mToHomeSubscribe.dispose();
        }
        super.onDestroy();
    }


    /**
     * Shows a toast and a non-cancelable dialog: retry calls login again, re-login logs out and
     * then calls login whether logout succeeds or fails, and back exits the app. If building or
     * showing the dialog throws, a toast with the same message is shown instead.
     */
    private void showLoginErrorDialog(String msg) {
        Toast.makeText(ContextUtil.getContext(), msg, Toast.LENGTH_SHORT).show();
        try {
            LoginMonitor.monitor("showLoginErrorDialog", "msg = " + msg);
            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            builder.setTitle("提示");
            builder.setMessage(msg);
            builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoginMonitor.monitor("showLoginErrorDialog", "重试");
                    doMilavanLogin();
                }
            });

            builder.setNegativeButton("重登", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CnLogoutCallback<Boolean> cb = new CnLogoutCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean bool) {
                            LoginMonitor.monitor("showLoginErrorDialog", "重登 onSuccess (result) = " + bool);
                            doMilavanLogin();
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            LoginMonitor.monitor("showLoginErrorDialog", "重登 onFailure (code,msg) = " + i + "," + s);
                            doMilavanLogin();
                        }
                    };
                    CNLoginManager.logout(cb);
                }
            });

            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acting on ACTION_DOWN alone handles each back press once rather than again
                    // on key up; returning false leaves the key unconsumed, while
                    // setCancelable(false) stops back from dismissing the dialog.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            LoginMonitor.monitor("showLoginErrorDialog", "back");
                            exitApp();
                        }
                    }
                    return false;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            LoginMonitor.monitor("showLoginErrorDialog", "exception");
            ToastHelper.showShort(SplashActivity.this, msg);
        }
    }

    /**
     * A successful login broadcasts within the app and opens home. Code 186011, which the log
     * labels a user cancellation, exits the app. Any other failure shows the error dialog; for
     * example, code 500 with msg timeout ends the dialog message with 500,timeout.
     */
    private void processCnLoginResult(boolean ok, int code, String msg) {


        Log.i("AppStartTask", "doMilavanLogin end " + (System.currentTimeMillis() - loginStartTime) + "  " + Thread.currentThread());
        if (ok) {
            LoginMonitor.monitor("cnLogin", "processCnLoginResult 成功");
            // 发送登录成功的消息
            Intent sendIntent = new Intent("com.milavan.android.zpb.ACTION_LOGIN_SUCCESS");
            // LocalBroadcastManager delivers only to receivers registered in this same process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(sendIntent);
            openPageByUser();
        } else {
            if (code == 186011) {
                LoginMonitor.monitor("cnLogin", "processCnLoginResult 用户主动取消");
                exitApp();
            } else {
                LoginMonitor.monitor("cnLogin", "processCnLoginResult 错误弹窗");
                showLoginErrorDialog("登录失败，请稍后重试\n错误码：" + code + "," + msg);
            }
        }
    }

    /**
     * Finishes the activity, then ends the whole process with System.exit(0); any Throwable along
     * the way is only printed.
     */
    private void exitApp() {
        LoginMonitor.monitor("exitApp", "退出splash");
        try {
            finish();
            System.exit(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置启动图片
     */
    private void setSplashImage() {
        // Loads a cached image URL into the splash view and falls back to the bundled welcome
        // drawable on error; a null or empty URL skips the load. It then asks SplashConfig to
        // request the splash image again.
        SplashConfig splashConfig = new SplashConfig();
        String imageUrl = splashConfig.getImageUrlFromCache();
        LogUtil.d("getImageUrlFromCache = " + imageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).apply(new RequestOptions().error(R.drawable.applogin_welcome)).into(splashImage);
        }
        splashConfig.requestSplashImage();
    }

}
