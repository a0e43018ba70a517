/*
 * Shows short toasts through HxToast using the context given to init. Init must run first, because
 * toast reads that stored context and has no other.
 */
package com.milavan.wireless.uiservice;

import android.content.Context;
import android.widget.Toast;

import com.milavan.wireless.hybridx.cpt.toast.HxToast;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.IUiComponentService;

/**
 * The hybrid UI components for native callers.
 */
public class UIService implements IUiComponentService {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void toast(String message) {
        HxToast.makeToast(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
