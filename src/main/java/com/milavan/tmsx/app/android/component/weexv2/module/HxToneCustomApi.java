/*
 * Lets the hybrid page trigger the scan feedback sounds of ToneManager's shared instance.
 */
package com.milavan.tmsx.app.android.component.weexv2.module;

import com.milavan.tmsx.app.android.component.tone.ToneManager;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;

/**
 * Exposed as "tone". Each method plays one ToneManager scan tone and answers success.
 */
@HeDomain(name = "tone")
public class HxToneCustomApi extends CustomApi {
    private static final String TAG = "HxToneCustomApi";

    @HeMethod
    public void playScanSuccess(IHybridContext context) {
        ToneManager.getInstance().playScanSuccess();
        // Success is sent with no data right after the ToneManager call, as in the other three
        // methods, so the reply does not report whether a sound was heard.
        _success(context, null);
    }

    @HeMethod
    public void playScanFailed(IHybridContext context) {
        ToneManager.getInstance().playScanFailed();
        _success(context, null);
    }

    @HeMethod
    public void playScanRepeat(IHybridContext context) {
        ToneManager.getInstance().playScanRepeat();
        _success(context, null);
    }

    @HeMethod
    public void playScanWarning(IHybridContext context) {
        ToneManager.getInstance().playScanWarning();
        _success(context, null);
    }
}
