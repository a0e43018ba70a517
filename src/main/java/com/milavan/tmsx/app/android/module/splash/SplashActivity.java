/*
 * Splash screen that drives startup as a state machine. onCreate starts a RouterState, lifecycle
 * calls go to whichever state is current, and each step's result arrives in onWorkDone. Router
 * success moves on to login and router failure shows a retry button. Login success opens the home
 * page and login failure shows the error text. Benchmark timers bracket each step.
 */
package com.milavan.tmsx.app.android.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.module.homepage.activity.HomePageActivity;
import com.milavan.tmsx.app.android.utils.BenchmarkUtil;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

public class SplashActivity extends BaseActivity implements View.OnClickListener, IContext {

    private static final String TAG = "SplashActivity";
    /**
     * Current step; states replace it through setState, and it is nulled in onDestroy.
     */
    private IState mState;
    private Button mBtnRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreate, pid: " + android.os.Process.myPid() + ", tid: " + Thread.currentThread().getId());
        super.onCreate(savedInstanceState);
        setSlideBack(false);

        setContentView(R.layout.activity_splash);

        mBtnRetry = (Button) findViewById(R.id.btn_retry);
        mBtnRetry.setOnClickListener(this);

        BenchmarkUtil.start("RouteInit");
        mState = new RouterState(this);
        // Runs synchronously while the state is not paused, so onWorkDone can run before onCreate
        // returns. That is why mBtnRetry is looked up first.
        mState.doWork();
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtil.i(TAG, "onResume");
        mState.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        LogUtil.i(TAG, "onPause");
        mState.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtil.i(TAG, "onDestroy");
        mState.onDestroy();
        mState = null;
    }

    @Override
    public void setState(IState state) {
        mState = state;
    }

    @Override
    public void onWorkDone(String tag, Object object) {
        LogUtil.i(TAG, "onWorkDone, result = " + tag);

        // Maps the tag to a case number. An unknown tag stays -1 and matches no case, so nothing
        // happens. For example, RESULT_LOGIN_SUCCESS gives 2, which opens the home page.
        int state = -1;
        switch (tag) {
            case RouterState.RESULT_ROUTER_INIT_SUCCESS:
                state = 0;
                break;
            case RouterState.RESULT_ROUTER_INIT_FAIL:
                state = 1;
                break;
            case LoginState.RESULT_LOGIN_SUCCESS:
                state = 2;
                break;
            case LoginState.RESULT_LOGIN_FAIL:
                state = 3;
                break;
        }

        switch (state) {
            case 0:
                BenchmarkUtil.stop("RouteInit");
                mBtnRetry.setVisibility(View.GONE);
                BenchmarkUtil.start("Login");
                // mState is already the LoginState set by RouterState, so this call starts login.
                mState.doWork();
                break;
            case 1:
                BenchmarkUtil.stop("RouteInit");
                mBtnRetry.setVisibility(View.VISIBLE);
                ToastUtil.show("初始化失败,请重试");
                break;
            case 2:
                BenchmarkUtil.stop("Login");
                gotoHomePage();
                break;
            case 3:
                BenchmarkUtil.stop("Login");
                // For this tag, the object is the error extra taken from the login-fail broadcast.
                ToastUtil.show((String) object);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_retry) {
            mBtnRetry.setVisibility(View.GONE);
            // Re-runs the current step. The button is shown only after router failure, so this
            // repeats router initialization.
            mState.doWork();
        }
    }

    private void gotoHomePage() {
        LogUtil.i(TAG, "gotoHomePage");

        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, HomePageActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, and the transition override then applies
        // to this switch.
        finish();
        overridePendingTransition(R.anim.slide_in_from_right, android.R.anim.fade_out);
    }
}
