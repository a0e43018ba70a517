/*
 * Starts two native pickers for the hybrid page under the domain "sop" and turns their activity
 * results into answers. qrScan and selectDriveOutInfo each launch an activity through
 * ActivityForResultUtil with their own request code and return without answering. The answer is
 * sent later from onActivityResult, which picks its branch by that code. A scan yields its text
 * under "result", and the drive-out picker yields piece and pallet counts.
 */
package com.milavan.tmsx.app.android.component.weexv2.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.app.android.data.attend.AttendData;
import com.milavan.tmsx.app.android.module.loadtask.attend.CarAttendActivity;
import com.milavan.tmsx.app.android.module.qrcode.ScanActivity;
import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

@HeDomain(name = "sop")
public class HxQrScanCustomApi extends CustomApi {
    /**
     * These codes link each launch to its branch in onActivityResult, so they must stay distinct.
     * A result with any other code gets no answer from this class.
     */
    private static final int REQUEST_QR_CODE_CODE = 1000;
    private static final int REQUEST_DRIVE_OUT_CODE = 1001;

    @HeMethod
    public void qrScan(IHybridContext context) {
        Intent intent = new Intent();
        intent.setClass(ContextUtil.getContext(), ScanActivity.class);
        ActivityForResultUtil.startActivityForResult(context, REQUEST_QR_CODE_CODE, intent, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IHybridContext mContext) {
        // The base handler runs first, before this class does its own dispatch.
        super.onActivityResult(requestCode, resultCode, data, mContext);

        if (requestCode == REQUEST_QR_CODE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                JSONObject result = new JSONObject();
                // If reading the extras throws, the error is printed and the answer is still
                // success, but with an empty object that has no "result" key.
                try {
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("result");
                    result.put("result", scanResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                _success(mContext, result);
            } else {
                // A cancelled or otherwise non-OK scan answers "-1001".
                _failure(mContext, "-1001", "result not ok");
            }

        } else if (requestCode == REQUEST_DRIVE_OUT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                JSONObject result = new JSONObject();
                try {
                    // The picker returns an AttendData parcel under "result", and its counts are
                    // sent as, e.g., {"pieceSize":12,"palletSize":3}.
                    AttendData attendData =  data.getParcelableExtra("result");
                    if (attendData != null) {
                        result.put("pieceSize", attendData.getPieceNum());
                        result.put("palletSize", attendData.getPalletNum());
                        _success(mContext, result);
                    } else {
                        // A missing parcel, an exception and a non-OK result all answer the same
                        // "-1001" failure, so the page cannot tell them apart.
                        _failure(mContext, "-1001", "result not ok");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    _failure(mContext, "-1001", "result not ok");
                }

            } else {
                _failure(mContext, "-1001", "result not ok");
            }
        }
    }

    @HeMethod
    public void selectDriveOutInfo(IHybridContext mContext) {
        Intent intent = new Intent(ContextUtil.getContext(), CarAttendActivity.class);
        ActivityForResultUtil.startActivityForResult(mContext, REQUEST_DRIVE_OUT_CODE, intent, null);
    }
}
