/*
 * Adapts the SDK's one-key login fragment. The protocol text shows the base fragment's
 * mProtocolTitle wrapped in 《》 and linked to mProtocolUrl, the toolbar navigation icon is removed,
 * and the avatar is a fixed logo.
 */
package com.milavan.android.login.fragment;

import android.view.View;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.utils.ProtocolHelper;
import com.milavan.android.login.util.CnProtocolUtil;
import com.milavan.ntms.app.login.R;

public class CnOneKeyLoginFragment extends com.milavan.cnloginsdk.ui.fragment.CnOneKeyLoginFragment {
    @Override
    public void initViews(View view) {
        super.initViews(view);
        ProtocolHelper.generateProtocol(
                CnProtocolUtil.generateProtocolModel(getContext(), "《"+mProtocolTitle+"》", mProtocolUrl),
                mAttachedActivity,
                mProtocolTV, "Page_Login", true);
        // The cast assumes the host activity is a BaseActivity. A ClassCastException or any other
        // Throwable here is printed and swallowed, so view setup still completes.
        try {
            if (getActivity() != null && ((BaseActivity) getActivity()).getToolbar() != null) {
                ((BaseActivity) getActivity()).getToolbar().setNavigationIcon(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateAvatar(String userAvatar) {
        if (mAvatarIV != null) {
            mAvatarIV.setImageResource(R.drawable.cnloginsdk_logo_milavan);
        }
    }
}
