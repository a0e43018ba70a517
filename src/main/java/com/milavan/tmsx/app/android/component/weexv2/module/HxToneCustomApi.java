package com.milavan.tmsx.app.android.component.weexv2.module;

import com.milavan.tmsx.app.android.component.tone.ToneManager;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;

/**
 * Exposed as "tone". Each method plays one ToneManager scan tone and sends no success or failure
 * back.
 */
@HeDomain(name = "tone")
public class HxToneCustomApi extends CustomApi {
    private static final String TAG = "HxToneCustomApi";

    @HeMethod
    public void playScanSuccess(IHybridContext context) {
        ToneManager.getInstance().playScanSuccess();

    }

    @HeMethod
    public void playScanFailed(IHybridContext context) {
        ToneManager.getInstance().playScanFailed();
    }

    @HeMethod
    public void playScanRepeat(IHybridContext context) {
        ToneManager.getInstance().playScanRepeat();
    }

    @HeMethod
    public void playScanWarning(IHybridContext context) {
        ToneManager.getInstance().playScanWarning();
    }
}
