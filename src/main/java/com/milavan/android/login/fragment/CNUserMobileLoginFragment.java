/*
 * Applies the same changes as the account login fragment to the SDK's mobile login fragment. The
 * userAvatar argument is ignored in favor of a fixed logo, the bottom login layout is hidden, and
 * the protocol text is built from CnProtocolUtil's model. Error-level log lines bracket the
 * protocol setup.
 */
package com.milavan.android.login.fragment;

import android.util.Log;
import android.view.View;

import com.ali.user.mobile.utils.ProtocolHelper;
import com.milavan.android.login.util.CnProtocolUtil;
import com.milavan.ntms.app.login.R;

public class CNUserMobileLoginFragment extends com.milavan.cnloginsdk.ui.fragment.CNUserMobileLoginFragment {
    @Override
    protected void updateAvatar(String userAvatar) {
        if (mAvatarIV != null) {
            mAvatarIV.setImageResource(R.drawable.cnloginsdk_logo_milavan);
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        bottomLoginLayout.setVisibility(View.GONE);
        Log.e("LoginDebug", "initViews");
        ProtocolHelper.generateProtocol(CnProtocolUtil.generateProtocolModel(getContext()),
                mAttachedActivity,
                mProtocolTV,
                "Page_Login",
                true);
        Log.e("LoginDebug", "initViews end");

    }

}
