/*
 * Customizes the login SDK's account login fragment. The avatar is replaced by a fixed logo
 * drawable whatever userAvatar holds, the bottom login layout is hidden, and the protocol text is
 * rebuilt from CnProtocolUtil's model.
 */
package com.milavan.android.login.fragment;

import android.view.View;

import com.ali.user.mobile.utils.ProtocolHelper;
import com.milavan.android.login.util.CnProtocolUtil;
import com.milavan.ntms.app.login.R;

public class CNUserLoginFragment extends com.milavan.cnloginsdk.ui.fragment.CNUserLoginFragment {
    @Override
    protected void updateAvatar(String userAvatar) {
        if (mAvatarIV != null) {
            mAvatarIV.setImageResource(R.drawable.cnloginsdk_logo_milavan);
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // This comes after super.initViews so these changes override whatever the base class set.
        bottomLoginLayout.setVisibility(View.GONE);
        ProtocolHelper.generateProtocol(CnProtocolUtil.generateProtocolModel(getContext()),
                mAttachedActivity,
                mProtocolTV,
                "Page_Login",
                true);
    }
}
