// Stand-in for the login SDK's base of the sign-in pages: inflates the app's layout, finds the SDK's views in it by id name.
package com.ali.user.mobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.login.presenter.UserLoginPresenter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.alibaba.fastjson.JSON;

/**
 * The layout of getLayoutContent() holds the SDK's views under these ids (all optional unless a
 * page says otherwise): aliuser_login_avatar_iv (ImageView), aliuser_login_login_btn and
 * aliuser_login_reg_tv (TextView or Button), aliuser_login_history_ll and aliuser_login_ll (any View).
 */
public abstract class BaseLoginFragment extends Fragment {

    protected BaseActivity mAttachedActivity;
    protected UserLoginActivity mUserLoginActivity;
    protected View mRootView;
    protected ImageView mAvatarIV;
    protected TextView mLoginBtn;
    protected TextView mRegTV;
    protected View mHistoryLoginLL;
    protected View mLoginLL;
    /** The app's sign-in input handed over by the previous page (extra PARAM_LOGIN_PARAM, JSON). */
    protected LoginParam mLoginParamFromArgs;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mAttachedActivity = (BaseActivity) context;
        }
        if (context instanceof UserLoginActivity) {
            mUserLoginActivity = (UserLoginActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        String param = args == null ? null : args.getString("PARAM_LOGIN_PARAM");
        if (param != null) {
            try {
                mLoginParamFromArgs = JSON.parseObject(param, LoginParam.class);
            } catch (RuntimeException e) {
                mLoginParamFromArgs = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutContent();
        View view = layout != 0 ? inflater.inflate(layout, container, false) : new FrameLayout(inflater.getContext());
        mRootView = view;
        initViews(view);
        return view;
    }

    /** The page's layout; 0 gives an empty page. */
    protected int getLayoutContent() {
        return 0;
    }

    public void initViews(View view) {
        mAvatarIV = (ImageView) find(view, "aliuser_login_avatar_iv");
        mLoginBtn = (TextView) find(view, "aliuser_login_login_btn");
        mHistoryLoginLL = find(view, "aliuser_login_history_ll");
        mLoginLL = find(view, "aliuser_login_ll");
        mRegTV = (TextView) find(view, "aliuser_login_reg_tv");
        if (mLoginBtn != null) {
            mLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLoginAction();
                }
            });
        }
        if (mRegTV != null) {
            mRegTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserLoginActivity != null) {
                        mUserLoginActivity.gotoRegisterFragment(new Intent());
                    }
                }
            });
        }
    }

    /** The view of the layout under the id name, or null. */
    protected View find(View root, String idName) {
        Context context = root.getContext();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    public BaseActivity getBaseActivity() {
        return mAttachedActivity;
    }

    protected abstract void onLoginAction();

    protected void updateAvatar(String avatarUrl) {
    }

    protected void toast(final String message, final int duration) {
        final Context context = getActivity();
        if (context == null || message == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, duration).show();
            }
        });
    }

    protected void showLoading() {
        if (mAttachedActivity != null) {
            mAttachedActivity.showProgress("");
        }
    }

    public void dismissLoading() {
        if (mAttachedActivity != null) {
            mAttachedActivity.dismissProgressDialog();
        }
    }

    /** An answer of the sign-in that did not sign in: its message is shown. */
    public void onNotify(RpcResponse rpcResponse) {
        dismissLoading();
        if (rpcResponse != null) {
            toast(rpcResponse.message, Toast.LENGTH_LONG);
        }
    }

    /** A new presenter for this page, carrying what the previous page handed over. */
    protected UserLoginPresenter newPresenter() {
        return new UserLoginPresenter(this, mLoginParamFromArgs != null ? mLoginParamFromArgs : new LoginParam());
    }
}
