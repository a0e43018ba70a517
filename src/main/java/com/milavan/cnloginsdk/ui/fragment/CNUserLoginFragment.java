/*
 * Extends a library login fragment with SDK styling, a protocol-consent gate and a one-key phone
 * login path. initViews binds the extra views and applies whatever the global CNLoginSytle sets,
 * where zero or null keeps the layout default. It can also replace the bottom login area with a
 * caller-supplied layout, and it ends by starting an asynchronous one-key availability check. That
 * check stores its outcome in isOneKeyEnable and mOneKeySimResultData, which goOneKeyLogin later
 * reads to build the intent for the one-key page. The password login, the aliPay button and the
 * first custom view each show a toast instead of logging in while the agreement box is unticked,
 * unless the style hides the protocol. handleSuccess and handleFailed report outcomes through
 * CNSDKConfig callbacks.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.utils.ImageUtil;
import com.ali.user.mobile.utils.LoadImageTask;
import com.ali.user.mobile.utils.MD5Util;
import com.ali.user.mobile.utils.ProtocolHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNLoginSytle;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.config.CnMemberConfig;
import com.milavan.cnloginsdk.model.BaseCallback;
import com.milavan.cnloginsdk.model.OneKeySimResult;
import com.milavan.cnloginsdk.network.callback.SeizeMobileLogoutCallback;
import com.milavan.cnloginsdk.ui.widget.SimpleCheckBox;
import com.milavan.android.login.util.CnProtocolUtil;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;

import java.lang.ref.WeakReference;

import mtopsdk.common.util.StringUtils;

public class CNUserLoginFragment extends AliUserLoginFragment {
    private static final String TAG = "CnLoginSDK.CNUserLoginFragment";
    protected Context mContext;
    protected ImageView logoView;
    /**
     * handleSuccess passes this and mLoginParam to the presenter as they stand, so both must be
     * set before it runs.
     */
    protected RpcResponse mRpcResponse;
    protected Toolbar mToolbar;

    protected LinearLayout aliPayBtn;
    protected RelativeLayout upperContainer;
    protected LinearLayout topContainer;
    protected TextView mProtocolTV; //登录协议文案
    protected LinearLayout mProtocolContainerLL; // 协议图标以及文案容器
    protected SimpleCheckBox mAgreeProtocolCB; // 勾选框
    protected RelativeLayout bottomLoginLayout;
    protected RelativeLayout optionalLayout;
    /**
     * Written only from the checkOneKeyEnable callbacks; it stays false until a check returns
     * complete data.
     */
    protected boolean isOneKeyEnable; // 一键是否可用
    /**
     * Stored only when the phone number, protocol name and protocol URL are all non-blank.
     * goOneKeyLogin reads it without a null check, and it is reached only after this has been set.
     */
    protected OneKeySimResult.Data mOneKeySimResultData;// 客户端一键登录信息

    protected LoginParam mLoginParam;

    @Override
    protected int getLayoutContent() {
        // The layout must provide the ids looked up in initViews, because aliPayBtn,
        // bottomLoginLayout and optionalLayout are used without null checks.
        return R.layout.cnloginsdk_fragment_user_login;
    }

    @Override
    public void initViews(View view) {
        // Runs the base setup first. The inherited views and mAttachedActivity used below are read
        // only after it.
        super.initViews(view);
        mContext = getContext();

        if (getBaseActivity() != null && mAttachedActivity.getToolbar() != null) {
            mToolbar = mAttachedActivity.getToolbar();
            // Sets a default toolbar color. A non-zero upperContainerBackground in the style
            // replaces it further down.
            mToolbar.setBackgroundColor(Color.parseColor("#1973F4"));
        }

        aliPayBtn = (LinearLayout) view.findViewById(R.id.cnloginsdk_userlogin_alipay);

        // Read once and captured by the click listeners below. A null style means defaults
        // everywhere, and the protocol is treated as shown.
        final CNLoginSytle cnLoginSytle = CNSDKConfig.getCNLoginSytle();
        aliPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The protocol counts as shown when there is no style or the style asks for it.
                // Only then does an unticked box block the login with a toast.
                boolean isShowProtocol = cnLoginSytle == null || cnLoginSytle.isShowLoginProtocol();
                if (isShowProtocol && !mAgreeProtocolCB.isChecked()) {
                    protocolToast();
                } else {
                    CNSDKConfig.aliPayAuthLogin(CNUserLoginFragment.this);
                }
            }
        });

        upperContainer = view.findViewById(R.id.cnloginsdk_user_login_upper_bg);
        logoView = view.findViewById(R.id.cnloginsdk_user_login_logo_img);
        topContainer = view.findViewById(R.id.cnloginsdk_user_login_top_container);
        bottomLoginLayout = view.findViewById(R.id.cnloginsdk_userlogin_bottom_layout);
        optionalLayout = view.findViewById(R.id.cnloginsdk_userlogin_optional_layout);
        mProtocolTV = view.findViewById(R.id.cnloginsdk_login_protocol_view);
        mProtocolContainerLL = view.findViewById(R.id.cnloginsdk_login_protocol_container);
        mAgreeProtocolCB = view.findViewById(R.id.cnloginsdk_login_agree_protocol);
        // Builds the agreement text into mProtocolTV whether or not the style later hides its
        // container.
        ProtocolHelper.generateProtocol(CnProtocolUtil.generateProtocolModel(getContext()), mAttachedActivity, mProtocolTV, "Page_Login", true);
        if (cnLoginSytle != null) {

            int logo = cnLoginSytle.getLogo();
            // Zero is the "unset" marker for every int style value below, so a style can override
            // only the fields it cares about.
            if (logo != 0) {
                if (logoView != null) {
                    logoView.setImageResource(logo);
                }
            }

            if (!cnLoginSytle.isShowLoginProtocol()) {
                // Hides only the container. The listeners and onLoginAction apply the same
                // isShowLoginProtocol test, so the hidden box is then not required.
                mProtocolContainerLL.setVisibility(View.GONE);
            }

            // One color is applied to the upper container, the toolbar and the history-login area
            // together.
            int upperContainerBackground = cnLoginSytle.getUpperContainerBackground();
            if (upperContainerBackground != 0) {
                if (upperContainer != null) {
                    upperContainer.setBackgroundColor(upperContainerBackground);
                }
                if (mToolbar != null) {
                    mToolbar.setBackgroundColor(upperContainerBackground);
                }
                if (mHistoryLoginLL != null) {
                    mHistoryLoginLL.setBackgroundColor(upperContainerBackground);
                }
            }

            int lowerContainerBackground = cnLoginSytle.getLowerContainerBackground();
            if (lowerContainerBackground != 0) {
                if (mLoginLL != null) {
                    // The cast is inside the try: if the background is not a GradientDrawable, the
                    // exception is caught and logged, and the default stays. setColor changes the
                    // drawable in place.
                    try {
                        GradientDrawable gradientDrawable = (GradientDrawable) mLoginLL
                                .getBackground();
                        if (null != gradientDrawable) {
                            gradientDrawable.setColor(lowerContainerBackground);
                        }
                    } catch (Exception ex) {
                        TLogAdapter.e(TAG, ex.getStackTrace().toString());
                    }

                }
                if (topContainer != null) {
                    topContainer.setBackgroundColor(lowerContainerBackground);
                }
            }
            String userNameInputHint = cnLoginSytle.getUserNameInputHint();
            // A null hint keeps the layout's hint, but any non-null string, including an empty
            // one, replaces it.
            if (userNameInputHint != null && mAccountET != null) {
                mAccountET.setHint(userNameInputHint);
            }
            String passwordInputHint = cnLoginSytle.getPasswordInputHint();
            if (passwordInputHint != null && mPasswordET != null) {
                mPasswordET.setHint(passwordInputHint);
            }

            String loginText = cnLoginSytle.getLoginText();
            if (loginText != null && mLoginBtn != null) {
                mLoginBtn.setText(loginText);
            }
            int loginTextColor = cnLoginSytle.getLoginTextColor();
            if (loginTextColor != 0 && mLoginBtn != null) {
                mLoginBtn.setTextColor(loginTextColor);
            }
            int loginBtnBackgound = cnLoginSytle.getLoginBtnBackgound();
            if (loginBtnBackgound != 0 && mLoginBtn != null) {
                try {
                    GradientDrawable gradientDrawable = (GradientDrawable) mLoginBtn
                            .getBackground();
                    if (null != gradientDrawable) {
                        gradientDrawable.setColor(loginBtnBackgound);
                    }
                } catch (Exception ex) {
                    TLogAdapter.w(TAG, ex.getStackTrace().toString());
                }
            }
            String registerText = cnLoginSytle.getRegisterText();
            if (registerText != null && mRegTV != null) {
                mRegTV.setText(registerText);
            }
            int registerTextColor = cnLoginSytle.getRegisterTextColor();
            if (registerTextColor != 0 && mRegTV != null) {
                mRegTV.setTextColor(registerTextColor);
            }

            // The getSnsLoginText value and its color are applied to mSwitchSmsLoginBtn.
            String smsLoginText = cnLoginSytle.getSnsLoginText();
            if (smsLoginText != null && mSwitchSmsLoginBtn != null) {
                mSwitchSmsLoginBtn.setText(smsLoginText);
            }
            int smsLoginTextColor = cnLoginSytle.getSnsLoginTextColor();
            if (smsLoginTextColor != 0 && mSwitchSmsLoginBtn != null) {
                mSwitchSmsLoginBtn.setTextColor(smsLoginTextColor);
            }

            String aliPayLoginText = cnLoginSytle.getAliPayLoginText();
            if (aliPayLoginText != null && aliPayBtn != null) {
                try {
                    // The label is taken as the second child (index 1) of aliPayBtn. If the child
                    // is missing or is not a TextView, the resulting exception is caught and
                    // logged, and the label is unchanged.
                    TextView textView = (TextView) aliPayBtn.getChildAt(1);
                    textView.setText(aliPayLoginText);
                } catch (Exception ex) {
                    TLogAdapter.e(TAG, ex.getStackTrace().toString());
                }

            }
            int aliPayLoginTextColor = cnLoginSytle.getAliPayLoginTextColor();
            if (aliPayLoginTextColor != 0) {
                if (aliPayBtn != null) {
                    try {
                        TextView textView = (TextView) aliPayBtn.getChildAt(1);
                        textView.setTextColor(aliPayLoginTextColor);
                    } catch (Exception ex) {
                        TLogAdapter.e(TAG, ex.getStackTrace().toString());
                    }


                }
            }

            // The two flags work independently: one removes only the navigation icon, and the
            // other hides the whole toolbar.
            if (!cnLoginSytle.isHasLoginBackBtn() && (mToolbar != null)) {
                mToolbar.setNavigationIcon(null);
            }
            if (!cnLoginSytle.isHasToolBar() && (mToolbar != null)) {
                mToolbar.setVisibility(View.GONE);
            }

        }

        // A non-zero layout resource hides the default bottom area and shows the caller's layout
        // in optionalLayout instead.
        int optionalChildLayout = cnLoginSytle != null ? cnLoginSytle.getOptionalChildLayout() : 0;
        if (optionalChildLayout != 0) {
            bottomLoginLayout.setVisibility(View.GONE);
            optionalLayout.setVisibility(View.VISIBLE);
            // With attachToRoot true, inflate returns optionalLayout itself, not the inflated
            // root. So the root of the custom layout is child 0 of customView.
            View customView = LayoutInflater.from(mContext).inflate(optionalChildLayout, optionalLayout, true);

            if (customView == null) {
                throw new IllegalStateException("Please set custom view in cnLoginSytle first!");
            }

            // The custom root must be a ViewGroup, or the cast throws. For example, a root
            // LinearLayout with two buttons makes the first button the aliPay login and the second
            // the one-key login.
            ViewGroup oauthGroup = (ViewGroup) ((ViewGroup) customView).getChildAt(0);
            if (oauthGroup == null) {
                throw new IllegalStateException("at least one parent ViewGroup needed in custom view");
            }
            // Only children 0 and 1 get listeners. Extra children are ignored, and a missing one
            // comes back null and is skipped.
            View optionalView = oauthGroup.getChildAt(0);
            View optionalView1 = oauthGroup.getChildAt(1);
            if (optionalView != null) {
                optionalView.setClickable(true);
                optionalView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isShowProtocol = cnLoginSytle == null || cnLoginSytle.isShowLoginProtocol();
                        if (isShowProtocol && !mAgreeProtocolCB.isChecked()) {
                            protocolToast();
                        } else {
                            CNSDKConfig.aliPayAuthLogin(CNUserLoginFragment.this);
                        }
                    }
                });
            }

            if (optionalView1 != null) {
                optionalView1.setClickable(true);
                optionalView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the earlier check succeeded, this navigates at once. Otherwise it
                        // reruns the check with isGoOneKeyLogin true, so that check either
                        // navigates or shows the failure toast.
                        if (isOneKeyEnable){
                            goOneKeyLogin();
                        }else{
                            checkOneKeyEnable(true);
                        }

                    }
                });
            }
        } else {
            bottomLoginLayout.setVisibility(View.VISIBLE);
            optionalLayout.setVisibility(View.GONE);
        }


        SeizeMobileLogoutCallback seizeMobileLogoutCallback = CnMemberConfig.getSeizeMobileLogoutCallback();
        // A pending callback registered on CnMemberConfig fires once with the host activity and is
        // then cleared, so a later initViews does not fire it again.
        if (seizeMobileLogoutCallback != null) {
            seizeMobileLogoutCallback.onResult(mAttachedActivity);
            CnMemberConfig.clearSeizeMobileLogoutCallback();
        }
        // Silent check: a failure shows no toast, and a success only caches the data and sets the
        // flag.
        checkOneKeyEnable(false);
    }

    /**
     * 重写ali-userbase方法，优先从内存缓存加载头像
     */
    @Override
    protected void updateAvatar(String avatarUrl) {
        TLogAdapter.w(TAG, "avatarUrl ==" + avatarUrl);
        // A null or empty URL leaves the current avatar untouched.
        if (!TextUtils.isEmpty(avatarUrl)) {
            // The memory cache is keyed by the MD5 of the URL, so the same URL always maps to the
            // same entry.
            Bitmap memoryCacheBitmap = ImageUtil.getBitmapFromMemoryCache(MD5Util.getMD5(avatarUrl));
            if (memoryCacheBitmap != null) {
                mAvatarIV.setImageBitmap(memoryCacheBitmap);
            } else {
                // On a cache miss, this starts the load into mAvatarIV and then shows a
                // placeholder. The placeholder is the style's default avatar when non-zero,
                // otherwise the SDK logo.
                new LoadImageTask(DataProviderFactory.getApplicationContext(),
                        mAvatarIV, "HeadImages", 160).execute(avatarUrl);

                CNLoginSytle cnLoginSytle = CNSDKConfig.getCNLoginSytle();
                if (cnLoginSytle != null) {

                    int defaultAvaterDrawable = cnLoginSytle.getDefaultAvaterDrawable();
                    if (defaultAvaterDrawable != 0) {
                        mAvatarIV.setImageResource(defaultAvaterDrawable);
                    } else {
                        mAvatarIV.setImageResource(R.drawable.cnloginsdk_logo_milavan);
                    }
                } else {
                    mAvatarIV.setImageResource(R.drawable.cnloginsdk_logo_milavan);
                }
            }
        }
    }

    @Override
    protected void onLoginAction() {
        // Reads the style fresh on each tap, unlike the copy captured in initViews.
        CNLoginSytle cnLoginSytle = CNSDKConfig.getCNLoginSytle();
        boolean isShowProtocol = cnLoginSytle == null || cnLoginSytle.isShowLoginProtocol();
        // All three conditions must hold to block the login. Protocol shown, box unticked and tips
        // true gives the toast; the same case with customShowProtocolTips false calls
        // super.onLoginAction.
        if (isShowProtocol && !mAgreeProtocolCB.isChecked() && this.customShowProtocolTips()) {
            protocolToast();
        } else {
            super.onLoginAction();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TLogAdapter.w(TAG, "" + requestCode);
        // Forwards every result, whatever its request code, to SNSAuth under
        // SNSPlatform.PLATFORM_ALIPAY after the base handling.
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_ALIPAY, requestCode, resultCode, data);
    }


    /**
     * Holds the activity weakly, so a queued message does not keep it alive. getActivity returns
     * null once the activity is collected, and handleMessage only defers to the base Handler.
     */
    protected static class MsgHandler extends Handler {
        private WeakReference<Activity> mActivity;

        public MsgHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        public Activity getActivity() {
            return mActivity.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Does nothing when the fragment is detached. Otherwise, on the UI thread, it hides loading,
     * hands the stored param and response to the presenter, and then fires the SDK success
     * callback.
     */
    protected void handleSuccess() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    mUserLoginPresenter.onLoginSuccess(mLoginParam, mRpcResponse);
                    CNSDKConfig.loginSuccessCallback();
                }
            });
        }

    }

    /**
     * Only dismissLoading is posted to the UI thread. The session clear, toast, log and failure
     * callback run on the calling thread, whether or not the fragment is attached.
     */
    protected void handleFailed(int errorCode, String errorMessage) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            });
        }
        CNSessionManager.getInstance().clear();
        ToastUtil.Show2UI(getActivity(), errorMessage);
        TLogAdapter.e(TAG, "errorCode ==" + errorCode + ":errorMessage" + errorMessage);
        CNSDKConfig.loginFailureCallback(errorCode, errorMessage);
    }

    @Override
    public void onNotify(RpcResponse rpcResponse) {
        // A DefaultLoginResponseData with no returnValue only has its message shown, and nothing
        // else is processed.
        if (rpcResponse != null && rpcResponse.returnValue == null
                && rpcResponse instanceof DefaultLoginResponseData) {
            toast(rpcResponse.message, Toast.LENGTH_LONG);
            return;
        }
        // A null response stays null here and is skipped by the check below.
        DefaultLoginResponseData defaultLoginResponseData = (DefaultLoginResponseData) rpcResponse;
        if (defaultLoginResponseData != null && defaultLoginResponseData.returnValue != null
                && defaultLoginResponseData.returnValue.extMap != null) {
            // Only the "failureData" entry of extMap is used. For example,
            // {"errorCode":"A1","errorMsg":"Bad"} sends a local broadcast with extra errorCode
            // "A1" and then toasts "Bad".
            String failureData = defaultLoginResponseData.returnValue.extMap.get("failureData");
            if (failureData != null) {
                try {
                    JSONObject loginError = JSON.parseObject(failureData);
                    String errorCode = loginError.getString("errorCode");
                    // The broadcast action string is the enum constant's name. Receivers must be
                    // registered with LocalBroadcastManager on the application context to receive
                    // it.
                    Intent intent = new Intent(CNLoginAction.CN_NOTIFY_LOGIN_PRECHECK_ERROR.name());
                    intent.putExtra("errorCode", errorCode);
                    LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
                    toast(loginError.getString("errorMsg"), Toast.LENGTH_LONG);
                } catch (Exception e) {
                    // A parse failure is only logged, and a response without failureData produces
                    // no visible effect.
                    TLogAdapter.e(TAG, e.getMessage());
                }
            }
        }
    }


    private void protocolToast() {
        this.toast(getString(R.string.cnloginsdk_checkout_protocol_tip), Toast.LENGTH_SHORT);
    }

    /**
     * 跳转到新一键登录页面
     */
    protected void goOneKeyLogin() {
        // Requires an attached fragment hosted by UserLoginActivity; otherwise nothing happens.
        if (getActivity() != null && mAttachedActivity instanceof UserLoginActivity) {
            Intent loginIntent = new Intent();
            Bundle loginBundle = new Bundle();
            // Passes the cached phone number and the protocol name and URL in the bundle, with a
            // page-type marker for the one-key page.
            loginBundle.putString("pageLoginType", "pageOnekeyLogin");
            loginBundle.putString("number", mOneKeySimResultData.getPhoneNumber());
            loginBundle.putString("protocolName", mOneKeySimResultData.getProtocolName());
            loginBundle.putString("protocolURL", mOneKeySimResultData.getProtocolURL());
            loginIntent.putExtras(loginBundle);

            // Fetches the toolbar again and sets it white before switching, overriding any style
            // color.
            mToolbar = mAttachedActivity.getToolbar();
            if (mToolbar != null) {
                mToolbar.setBackgroundColor(Color.WHITE);
            }
            ((UserLoginActivity)mAttachedActivity).gotoOneKeyLoginFragment(loginIntent);
        }
    }

    /**
     * 检查新一键是否可用，主要是能否获取新一键登录信息
     * @param isGoOneKeyLogin 可用时是否直接跳转一键登录，不可用时是否提示失败
     */

    private void checkOneKeyEnable(boolean isGoOneKeyLogin) {
        // Reports the outcome through the callback. Navigation is posted with runOnUiThread, while
        // the flag and data fields are written directly in the callback.
        CNLoginManager.getOneKeyLoginInfo(new BaseCallback<OneKeySimResult>() {
            @Override
            public void onSuccess(OneKeySimResult result) {
                // There are three failure shapes: a null result, null data, or any blank field.
                // Each sets the flag false and toasts only when isGoOneKeyLogin is true. For
                // example, data with a phone number but a blank protocol URL is treated as
                // unavailable.
                if (result == null) {
                    isOneKeyEnable = false;
                    if (isGoOneKeyLogin) {
                        com.taobao.login4android.utils.ToastUtil.showToast(mAttachedActivity, "一键登录失败，请使用其他方式登录");
                    }
                } else if (result.getData() == null) {
                    isOneKeyEnable = false;
                    if (isGoOneKeyLogin) {
                        com.taobao.login4android.utils.ToastUtil.showToast(mAttachedActivity, "一键登录失败，请使用其他方式登录");
                    }
                } else {
                    OneKeySimResult.Data data = result.getData();
                    if (StringUtils.isBlank(data.getPhoneNumber()) || StringUtils.isBlank(data.getProtocolName()) || StringUtils.isBlank(data.getProtocolURL())) {
                        isOneKeyEnable = false;
                        if (isGoOneKeyLogin) {
                            com.taobao.login4android.utils.ToastUtil.showToast(mAttachedActivity, "一键登录失败，请使用其他方式登录");
                        }
                    } else {
                        // Caches the data before raising the flag, so goOneKeyLogin always finds
                        // it once isOneKeyEnable is true.
                        mOneKeySimResultData = data;
                        isOneKeyEnable = true;
                        Activity activity = getActivity();
                        // Navigates only when the caller asked for it and the activity is still
                        // attached; otherwise the result is just remembered.
                        if (isGoOneKeyLogin && activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    goOneKeyLogin();
                                }
                            });
                        }

                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // A request failure is handled like unusable data: the flag is cleared, and a
                // toast appears only for a user-started check.
                isOneKeyEnable = false;
                if (isGoOneKeyLogin) {
                    com.taobao.login4android.utils.ToastUtil.showToast(mAttachedActivity, "一键登录失败，请使用其他方式登录");
                }
            }
        });
    }

    /**
     * 重写该方法可以控制CNUserLoginFragment不展示checkbox没勾选的toast
     */
    protected boolean customShowProtocolTips() {
        // The default true keeps the unticked-box toast in onLoginAction. Returning false lifts
        // the block for the password login only, while the aliPay and custom buttons still check
        // the box.
        return true;
    }
}
