/*
 * Drives a phone-number and SMS-code login screen built on AliUserMobileLoginFragment. On init it
 * picks a prefilled history-account mode or a plain entry mode. It restyles its views from the
 * optional CNLoginSytle. Sending a code, logging in and the aliPayBtn auth are blocked behind the
 * mAgreeProtocolCB checkbox while that style asks for the protocol to be shown. In the background
 * checkOneKeyEnable asynchronously fills isOneKeyEnable and mOneKeySimResultData, which
 * goOneKeyLogin then reads, so navigation to one-key login waits for a successful check.
 * handleSuccess and handleFailed report the final login outcome to the CNSDKConfig callbacks.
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
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.ali.user.mobile.login.ui.LoginClickAction;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.utils.ImageUtil;
import com.ali.user.mobile.utils.LoadImageTask;
import com.ali.user.mobile.utils.MD5Util;
import com.ali.user.mobile.utils.ProtocolHelper;
import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.R;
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
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

public class CNUserMobileLoginFragment extends AliUserMobileLoginFragment {

    /**
     * Tag passed to every TLogAdapter call in this class.
     */
    private static final String TAG = "CnLoginSDK.CNUserMobileLoginFragment";

    protected LinearLayout aliPayBtn;
    protected ImageView logoView;
    protected RelativeLayout upperContainer;
    protected LinearLayout topContainer;
    protected Toolbar mToolbar;
    protected Context mContext;
    protected SimpleCheckBox mAgreeProtocolCB;
    protected TextView mProtocolTV;
    protected LinearLayout mProtocolContainerLL;
    protected LoginParam mLoginParam;
    protected RpcResponse mRpcResponse;
    /**
     * Written only by the checkOneKeyEnable callbacks; true only after a result whose phone
     * number, protocol name and protocol URL are all non-blank.
     */
    protected boolean isOneKeyEnable;
    /**
     * Set by newHistoryMode and read by switchToPwdLogin, so the password page opens in normal
     * mode only when neither history flag is set.
     */
    protected boolean isNewHistoryMode =false;//登陆模式是否为NewHistoryMode

    protected RelativeLayout bottomLoginLayout;
    protected RelativeLayout optionalLayout;


    /**
     * Last complete one-key result; goOneKeyLogin reads its three strings, so it stays null until
     * a probe succeeds.
     */
    protected OneKeySimResult.Data mOneKeySimResultData;

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_fragment_mobile_login;
    }

    @Override
    protected void initMode() {
        if (!isForceNormalMode && DataProviderFactory.getDataProvider().getMaxHistoryAccount() != 0) {
            if (mUserLoginActivity.hadReadHistory) {
                if (mUserLoginActivity.mHistoryAccount != null) {
                    newHistoryMode();
                } else {
                    isHistoryMode = false;
                    switchMode(isHistoryMode, null);
                }
            } else {
                isHistoryMode = false;
                switchMode(isHistoryMode, null);
            }
        } else {
            isHistoryMode = false;
            // An empty current account means there is nothing to prefill, so the empty plain entry
            // form is shown.
            if (TextUtils.isEmpty(mCurrentAccount))
                switchMode(isHistoryMode, null);
            else setLoginAccountInfo(mCurrentAccount);
        }
    }
    /**
     * 历史账号展示模式
     */
    protected void newHistoryMode() {
        // isHistoryMode is kept false so the base class still treats the screen as normal mobile
        // entry; isNewHistoryMode alone records that a history number was prefilled.
        isHistoryMode = false;
        isNewHistoryMode = true;
        String phoneNumber = mUserLoginActivity.mHistoryAccount.mobile;
        // Strips a prefix before a hyphen, e.g. "86-1234567" splits to ["86","1234567"] and
        // "1234567" is used; a number with no hyphen, or one ending in a hyphen, is used
        // unchanged.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.contains("-")) {
            String[] tmpArray = phoneNumber.split("-");
            if (tmpArray.length > 1)
                phoneNumber = tmpArray[1];
        }
        setLoginAccountInfo(phoneNumber);

        // Runs after the number has been set, so the padding is resized for the prefilled input.
        resizeMobileETPadding();
    }

    @Override
    protected void switchToPwdLogin() {
        // Builds the extras the password page reads: the mode flag, the degrade flag, and the
        // inherited mProtocolCB state (not mAgreeProtocolCB).
        Intent intent = new Intent();
        intent.putExtra("forceNormalMode", !isHistoryMode && !isNewHistoryMode);
        intent.putExtra("degrade", isDegrade);
        if (mProtocolCB != null)
            intent.putExtra("check", mProtocolCB.isChecked());

        if (mMobileLoginPresenter != null && mMobileLoginPresenter.getLoginParam() != null) {
            // Only the source is copied into a fresh LoginParam and sent as fastjson text, so no
            // other field of the presenter's parameters reaches the password page.
            LoginParam loginParam = new LoginParam();
            loginParam.source = mMobileLoginPresenter.getLoginParam().source;
            intent.putExtra("PARAM_LOGIN_PARAM", JSON.toJSONString(loginParam));
        }
        mUserLoginActivity.gotoPwdLoginFragment(intent);

    }

    @Override
    public void initViews(View curView) {
        // Base setup runs first; the inherited widgets used below are touched only after it.
        super.initViews(curView);
        mSendSMSCodeBtn.setTickTitleRes(R.string.cnUserBiz_getSmsCountDown);

        TLogAdapter.w(TAG, "CNUserMobileLoginFragment");
        mContext = getContext();
        // A fixed blue is applied here, and an upper container colour from the style later
        // replaces it.
        if (getBaseActivity() != null && mAttachedActivity.getToolbar() != null) {
            mToolbar = mAttachedActivity.getToolbar();
            mAttachedActivity.getToolbar().setBackgroundColor(Color.parseColor("#1973F4"));
        }
        aliPayBtn = curView.findViewById(R.id.cnloginsdk_mobilelogin_alipay);
        // Captured as final for the click listeners below; a null style is treated as "show
        // protocol" everywhere.
        final CNLoginSytle cnLoginSytle = CNSDKConfig.getCNLoginSytle();
        aliPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping while the protocol is required and unchecked only shows the tip;
                // otherwise auth login is started with this fragment.
                boolean showProtocol = cnLoginSytle == null || cnLoginSytle.isShowLoginProtocol();
                if (showProtocol && !mAgreeProtocolCB.isChecked()) {
                    protocolToast();
                } else CNSDKConfig.aliPayAuthLogin(CNUserMobileLoginFragment.this);
            }
        });
        topContainer = curView.findViewById(R.id.cnloginsdk_mobile_login_top_container);
        logoView = curView.findViewById(R.id.cnlogingsdk_mobile_login_logo_img);
        upperContainer = curView.findViewById(R.id.cnloginsdk_mobile_login_upper_bg);
        bottomLoginLayout = curView.findViewById(R.id.cnloginsdk_mobilelogin_bottom_layout);
        optionalLayout = curView.findViewById(R.id.cnloginsdk_mobilelogin_optional_layout);

        //view for protocol
        mProtocolTV = curView.findViewById(R.id.cnloginsdk_login_protocol_view);
        mProtocolContainerLL = curView.findViewById(R.id.cnloginsdk_login_protocol_container);
        mAgreeProtocolCB = curView.findViewById(R.id.cnloginsdk_login_agree_protocol);
        ProtocolHelper.generateProtocol(CnProtocolUtil.generateProtocolModel(getContext()), mAttachedActivity, mProtocolTV, "Page_Login", true);

        // Replaces the send-code listener so the protocol check always runs before sendSmsRequest.
        mSendSMSCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean showProtocol = cnLoginSytle == null || cnLoginSytle.isShowLoginProtocol();
                checkNeedAgreeProtocol(showProtocol);
            }
        });
        // With no style set, this whole block is skipped and the layout's own logo, colours, texts
        // and bottom or optional layout visibility stay as inflated.
        if (cnLoginSytle != null) {
            int logoResId = cnLoginSytle.getLogo();
            // For every int setting in this block, 0 means not configured and leaves the default
            // untouched.
            if (logoResId != 0 && logoView != null) {
                logoView.setImageResource(logoResId);
            }
            // Hiding the container only hides the box; clicks are still gated by the same
            // isShowLoginProtocol check, which is false here, so nothing is blocked.
            if (!cnLoginSytle.isShowLoginProtocol()) {
                mProtocolContainerLL.setVisibility(View.GONE);
            }
            int upperContainerColor = cnLoginSytle.getUpperContainerBackground();
            if (upperContainerColor != 0) {
                // One colour is shared by the upper background, the toolbar and the history login
                // row so they read as a single band.
                if (upperContainer != null)
                    upperContainer.setBackgroundColor(upperContainerColor);
                if (mToolbar != null)
                    mToolbar.setBackgroundColor(upperContainerColor);
                if (mHistoryLoginLL != null) {
                    mHistoryLoginLL.setBackgroundColor(upperContainerColor);
                }
            }
            int lowerContainerColor = cnLoginSytle.getLowerContainerBackground();
            if (lowerContainerColor != 0) {
                if (mRootView != null) {
                    // The root background is cast to GradientDrawable; any other drawable type
                    // throws, is logged, and the colour is skipped.
                    try {
                        GradientDrawable gradientDrawable = (GradientDrawable) mRootView.getBackground();
                        if (gradientDrawable != null) {
                            gradientDrawable.setColor(lowerContainerColor);
                        }
                    } catch (Exception e) {
                        TLogAdapter.e(TAG, e.getStackTrace().toString());
                    }
                    // The top container gets the lower colour even when the drawable cast above
                    // failed.
                    if (topContainer != null)
                        topContainer.setBackgroundColor(lowerContainerColor);
                }
            }
            // For every String setting, null keeps the layout's text; an empty string is applied
            // as is.
            String mobileSpan = cnLoginSytle.getMobileInputHint();
            if (mobileSpan != null && mMobileET != null) {
                mMobileET.setHint(mobileSpan);
            }
            String smsTip = cnLoginSytle.getSnsCodeInputHint();
            if (smsTip != null && mSMSCodeET != null) {
                mSMSCodeET.setHint(smsTip);
            }
            String loginBtnText = cnLoginSytle.getLoginText();
            if (loginBtnText != null && mLoginBtn != null) {
                mLoginBtn.setText(loginBtnText);
            }
            int loginBtnTextColor = cnLoginSytle.getLoginTextColor();
            if (loginBtnTextColor != 0 && mLoginBtn != null) {
                mLoginBtn.setTextColor(loginBtnTextColor);
            }
            int loginBtnColor = cnLoginSytle.getLoginBtnBackgound();

            if (loginBtnColor != 0 && mLoginBtn != null) {
                // Same cast-and-catch as the root background, so a login button with a
                // non-gradient background keeps its colour.
                try {
                    GradientDrawable gradientDrawable = (GradientDrawable) mLoginBtn.getBackground();
                    if (gradientDrawable != null) {
                        gradientDrawable.setColor(loginBtnColor);
                    }
                } catch (Exception e) {
                    TLogAdapter.w(TAG, e.getStackTrace().toString());
                }
            }

            String registerText = cnLoginSytle.getRegisterText();
            if (registerText != null && mRegTV != null) {
                mRegTV.setText(registerText);
            }
            int registerColor = cnLoginSytle.getRegisterTextColor();
            if (registerColor != 0 && mRegTV != null) {
                mRegTV.setTextColor(registerColor);
            }
            String userLRLText = cnLoginSytle.getUserLoginText();
            if (userLRLText != null && mSwitchPwdLoginBtn != null) {
                mSwitchPwdLoginBtn.setText(userLRLText);
            }
            int userLRLColor = cnLoginSytle.getUserLoginTextColor();
            if (userLRLColor != 0 && mSwitchPwdLoginBtn != null) {
                mSwitchPwdLoginBtn.setTextColor(userLRLColor);
            }
            String alipayLoginTxt = cnLoginSytle.getAliPayLoginText();
            if (alipayLoginTxt != null && aliPayBtn != null) {
                // Assumes the label is the second child of aliPayBtn; a missing or non-TextView
                // child throws, is logged, and the text stays.
                try {
                    ((TextView) aliPayBtn.getChildAt(1)).setText(alipayLoginTxt);
                } catch (Exception e) {
                    TLogAdapter.e(TAG, e.getStackTrace().toString());
                }
            }
            int alipayLoginTxtColor = cnLoginSytle.getAliPayLoginTextColor();
            if (alipayLoginTxtColor != 0 && aliPayBtn != null) {
                try {
                    ((TextView) aliPayBtn.getChildAt(1)).setTextColor(alipayLoginTxtColor);
                } catch (Exception e) {
                    TLogAdapter.e(TAG, e.getStackTrace().toString());
                }
            }

            // Removing the navigation icon hides only the back button; the toolbar stays visible
            // unless the next check hides it.
            if (!cnLoginSytle.isHasLoginBackBtn() && mToolbar != null) {
                mToolbar.setNavigationIcon(null);
            }
            if (!cnLoginSytle.isHasToolBar() && mToolbar != null) {
                mToolbar.setVisibility(View.GONE);
            }
            //deal with optional layout
            int optionalId = cnLoginSytle.getOptionalChildLayout();
            // A custom layout replaces the bottom login row. Its first ViewGroup must hold the
            // auth trigger at child 0 and the one-key trigger at child 1; either one may be
            // absent.
            if (optionalId != 0) {
                bottomLoginLayout.setVisibility(View.GONE);
                optionalLayout.setVisibility(View.VISIBLE);
                // With attachToRoot true, inflate returns optionalLayout itself, so child 0 below
                // is the root of the inflated custom view.
                ViewGroup parent = (ViewGroup)LayoutInflater.from(mContext).inflate(optionalId, optionalLayout, true);
                if (parent == null) throw new IllegalStateException("Please set custom view in cnLoginSytle first!");
                parent = (ViewGroup)parent.getChildAt(0);
                // getChildAt returns null when nothing was inflated, and a non-ViewGroup root
                // fails the cast, so either setup fails fast here.
                if (parent == null) throw new IllegalStateException("at least one parent ViewGroup needed in custom view");
                View alipayLayout = parent.getChildAt(0);
                View oneKeyLayout = parent.getChildAt(1);
                if (alipayLayout != null) {
                    alipayLayout.setClickable(true);
                    alipayLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean showProtocol = cnLoginSytle == null || cnLoginSytle.isShowLoginProtocol();
                            if (showProtocol && !mAgreeProtocolCB.isChecked()) {
                                protocolToast();
                            } else CNSDKConfig.aliPayAuthLogin(CNUserMobileLoginFragment.this);
                        }
                    });
                }
                if (oneKeyLayout != null) {
                    oneKeyLayout.setClickable(true);
                    oneKeyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If the startup probe already succeeded it navigates at once;
                            // otherwise it probes again with navigation on success and a toast on
                            // failure.
                            if (isOneKeyEnable)goOneKeyLogin();
                            else checkOneKeyEnable(true);
                        }
                    });
                }
            } else {
                bottomLoginLayout.setVisibility(View.VISIBLE);
                optionalLayout.setVisibility(View.GONE);
            }
        }
        // One-shot hook: it receives the host activity and is cleared at once, so it fires for
        // only one screen creation.
        SeizeMobileLogoutCallback seizeMobileLogoutCallback = CnMemberConfig.getSeizeMobileLogoutCallback();
        if (seizeMobileLogoutCallback != null) {
            seizeMobileLogoutCallback.onResult(mAttachedActivity);
            CnMemberConfig.clearSeizeMobileLogoutCallback();
        }

        // Silent startup probe that only records availability; it never toasts or navigates.
        checkOneKeyEnable(false);
    }

    @Override
    protected void setTipGone() {
        // Hides only the SMS-sent tip and leaves the other base tips as they are.
        if (mSmsSuccessTipTV != null)
            mSmsSuccessTipTV.setVisibility(View.GONE);
    }

    @Override
    protected void updateAvatar(String url) {

        // An empty URL leaves the current avatar untouched.
        if (!TextUtils.isEmpty(url)) {
            // The memory cache is keyed by the MD5 of the URL, so a hit shows the image at once
            // with no load.
            Bitmap bitmap = ImageUtil.getBitmapFromMemoryCache(MD5Util.getMD5(url));
            if (bitmap != null) {
                mAvatarIV.setImageBitmap(bitmap);
            } else {
                // On a cache miss a LoadImageTask is started with "HeadImages" and 160, and a
                // placeholder is shown until it completes: the style's default avatar if non-zero,
                // else the bundled logo.
                new LoadImageTask(DataProviderFactory.getApplicationContext(), mAvatarIV, "HeadImages", 160).execute(url);
                CNLoginSytle cnLoginSytle = CNSDKConfig.getCNLoginSytle();
                if (cnLoginSytle != null && cnLoginSytle.getDefaultAvaterDrawable() != 0)
                    mAvatarIV.setImageResource(cnLoginSytle.getDefaultAvaterDrawable());
                else
                    mAvatarIV.setImageResource(R.drawable.cnloginsdk_logo_milavan);
            }
        }
    }

    @Override
    protected void onLoginAction() {
        CNLoginSytle cnLoginSytle = CNSDKConfig.getCNLoginSytle();
        // Login is blocked only when the protocol is shown, unchecked, and customShowProtocolTips
        // agrees; otherwise the base login flow runs.
        boolean isShowLoginProtocol = cnLoginSytle == null || cnLoginSytle.isShowLoginProtocol();
        if (isShowLoginProtocol && !mAgreeProtocolCB.isChecked() && customShowProtocolTips()) {
            protocolToast();
            return;
        }
        super.onLoginAction();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the base class handles the result, it is also forwarded to SNSAuth for the ALIPAY
        // platform, which completes the auth started from aliPayBtn.
        super.onActivityResult(requestCode, resultCode, data);
        TLogAdapter.w(TAG, "" + requestCode);
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_ALIPAY, requestCode, resultCode, data);
    }
    protected void handleSuccess(){
        // When the fragment is detached, nothing runs: no loading dismissal, presenter success, or
        // success callback.
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    // Passes the mLoginParam and mRpcResponse fields as they stand to the
                    // presenter, then fires the SDK success callback.
                    mMobileLoginPresenter.onLoginSuccess(mLoginParam,mRpcResponse);
                    CNSDKConfig.loginSuccessCallback();
                }
            });
        }
    }

    protected void handleFailed(final int errorCode,final String errorMessage){
        // Only the loading dismissal is posted to the UI thread, and only while attached; the
        // steps below run on the calling thread in any case.
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            });
        }
        // Session clear, error toast, log and failure callback run even when the fragment is
        // detached.
        CNSessionManager.getInstance().clear();//clear Session if login is failed.
        ToastUtil.Show2UI(CNUserMobileLoginFragment.this.getActivity(), errorMessage);
        TLogAdapter.e(TAG, "errorCode ==" + errorCode + ":errorMessage" + errorMessage);
        CNSDKConfig.loginFailureCallback(errorCode, errorMessage);
    }

    private void checkNeedAgreeProtocol(boolean needAgreeProtocol) {
        // Returns before any tracking or SMS action when the box is required and unchecked.
        if (needAgreeProtocol && !mAgreeProtocolCB.isChecked()) {
            protocolToast();
            return;
        }
        sendSmsRequest();
    }

    private void protocolToast() {
        toast(getString(R.string.cnloginsdk_checkout_protocol_tip), Toast.LENGTH_SHORT);
    }

    private void sendSmsRequest() {
        // Records the Get Code click with the spm value and loginEntrance "5" before the send is
        // queued.
        Map<String, String> params = new HashMap<>();
        String spm = getSmsCodeSpm();
        params.put("spm", spm);
        params.put("loginEntrance", "5");
        UserTrackAdapter.sendControlUT(getPageName(), "Button-GetCode", "", params);
        // Cleared so the code is requested as a text message rather than voice.
        isVoice = false;
        // The send goes through addCheckAction with ACTION_SEND_SMS instead of a direct request.
        addCheckAction(LoginClickAction.ACTION_SEND_SMS);
    }

    /**
     * 进入一键登录界面
     */
    protected void goOneKeyLogin(){
        // Reads mOneKeySimResultData unconditionally, so callers reach it only after
        // isOneKeyEnable is true or from the probe's success path.
        if (getActivity() != null && mAttachedActivity instanceof UserLoginActivity) {//获取配置信息后跳转一键登录模式
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("pageLoginType", "pageOnekeyLogin");
            bundle.putString("number", mOneKeySimResultData.getPhoneNumber());
            bundle.putString("protocolName", mOneKeySimResultData.getProtocolName());
            bundle.putString("protocolURL", mOneKeySimResultData.getProtocolURL());
            intent.putExtras(bundle);
            // The toolbar is refetched and turned white before switching, replacing the style
            // colour for the one-key page.
            mToolbar = mAttachedActivity.getToolbar();
            if (mToolbar != null)
                mToolbar.setBackgroundColor(Color.WHITE);
            ((UserLoginActivity) mAttachedActivity).gotoOneKeyLoginFragment(intent);
        }
    }

    private void checkOneKeyEnable(final boolean isGoOneKeyLogin){
        // Each failure path (null result, null data, any blank phone, protocol name or URL, or
        // onFail) sets isOneKeyEnable false and toasts only when navigation was requested.
        CNLoginManager.getOneKeyLoginInfo(new BaseCallback<OneKeySimResult>(){
            @Override
            public void onSuccess(OneKeySimResult result) {
                if (result== null){
                    isOneKeyEnable = false;
                    if (isGoOneKeyLogin)
                        com.taobao.login4android.utils.ToastUtil.showToast(mAttachedActivity,"一键登录失败，请使用其他方式登录");
                    return;
                }
                if (result.getData() == null){
                    isOneKeyEnable = false;
                    if (isGoOneKeyLogin)
                        com.taobao.login4android.utils.ToastUtil.showToast(mAttachedActivity,"一键登录失败，请使用其他方式登录");
                    return;
                }
                OneKeySimResult.Data data = result.getData();
                if (StringUtils.isBlank(data.getPhoneNumber()) || StringUtils.isBlank(data.getProtocolName()) || StringUtils.isBlank(data.getProtocolURL())) {
                    isOneKeyEnable = false;
                    if (isGoOneKeyLogin)
                        com.taobao.login4android.utils.ToastUtil.showToast(mAttachedActivity,"一键登录失败，请使用其他方式登录");
                    return;
                }
                // Data is stored before the flag is set, so goOneKeyLogin never sees the flag true
                // with null data.
                mOneKeySimResultData = data;
                isOneKeyEnable = true;
                final Activity activity = getActivity();
                // Navigation is posted to the UI thread and dropped if the fragment has lost its
                // activity by the time the result arrives.
                if (isGoOneKeyLogin && activity != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goOneKeyLogin();
                        }
                    });
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                isOneKeyEnable = false;
                if (isGoOneKeyLogin)
                    com.taobao.login4android.utils.ToastUtil.showToast(mAttachedActivity,"一键登录失败，请使用其他方式登录");
            }
        });
    }


    protected boolean customShowProtocolTips(){
        // Hook for subclasses: returning false lets onLoginAction proceed even while the box is
        // unchecked.
        return true;
    }

    /**
     * Handler holding a weak reference to its activity.
     */
    protected static class MsgHandler extends Handler {

        /**
         * The weak reference lets the activity be collected while messages are pending;
         * getActivity then returns null.
         */
        private WeakReference<Activity> mActivity;

        public MsgHandler(Activity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }

        public Activity getActivity() {
            return mActivity.get();
        }

        @Override
        public void handleMessage(Message msg) {
            // Adds no handling of its own, so messages get only the base Handler behaviour unless
            // a subclass overrides this.
            super.handleMessage(msg);
        }
    }

}
