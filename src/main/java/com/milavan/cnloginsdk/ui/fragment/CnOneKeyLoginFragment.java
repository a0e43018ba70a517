/*
 * Overrides the avatar hook of the one-key login fragment so it ignores the passed user avatar and
 * always sets a drawable.
 */
package com.milavan.cnloginsdk.ui.fragment;

import com.ali.user.mobile.login.ui.AliUserOneKeyLoginFragment;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNLoginSytle;
import com.milavan.cnloginsdk.config.CNSDKConfig;

/**
 * One-key (SIM number) login page of the SDK, with the avatar of the login style.
 */
public class CnOneKeyLoginFragment extends AliUserOneKeyLoginFragment {

    @Override
    protected void updateAvatar(String userAvatar) {
        // Without an avatar view there is nothing to update.
        if (mAvatarIV == null) {
            return;
        }
        CNLoginSytle style = CNSDKConfig.getCNLoginSytle();
        // A style drawable id of 0 counts as unset. No style and id 0 both fall back to the SDK's
        // own logo drawable.
        mAvatarIV.setImageResource(style != null && style.getDefaultAvaterDrawable() != 0
                ? style.getDefaultAvaterDrawable() : R.drawable.cnloginsdk_logo_milavan);
    }
}
