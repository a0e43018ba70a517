package com.milavan.cnloginsdk.ui.fragment;

import com.ali.user.mobile.register.ui.AliUserMobileRegisterFragment;

/**
 * Register page of the SDK, used when the host gives none of its own.
 */
public class CNUserMobileRegisterFragment extends AliUserMobileRegisterFragment {
}
