/*
 * Sets a new mobile through a chain of asynchronous steps. It sends an SMS code for the typed
 * number, checks the entered code against the bizId from that send, and asks whether the number
 * belongs to another account. It then updates the mobile, taking the number over only after the
 * user confirms, refreshes the full info, broadcasts success locally and closes. Each step starts
 * from the previous step's onSuccess, and every failure goes through Step, which toasts and ends
 * the chain. The mobile is re-read from the field at each step, so an edit between taps changes
 * what the later steps use.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnMobileOtherOwner;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;

/**
 * Sets a new mobile after the identity check: an SMS code proves the number; a number that
 * belongs to another account is taken over only when the user agrees.
 */
public class ConfirmNewMobileActivity extends Activity {

    private EditText mMobile;
    private EditText mCode;
    /**
     * Set by the last successful send and null before any send, or when the send returned a null
     * response. It ties the code check to that send.
     */
    private String mBizId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnloginsdk_activity_confirm_new_mobile);
        mMobile = findViewById(R.id.cnloginsdk_new_mobile);
        mCode = findViewById(R.id.cnloginsdk_new_mobile_code);
        findViewById(R.id.cnloginsdk_new_mobile_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping send again replaces mBizId with the id from the newer send.
                MtopCNCorrectDataRequest.sendSnsCode(mobile(), new Step<CnSnsCode>() {
                    @Override
                    public void onSuccess(CnSnsCode code) {
                        mBizId = code == null ? null : code.getBizId();
                    }
                });
            }
        });
        findViewById(R.id.cnloginsdk_new_mobile_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current mBizId and the raw, untrimmed code text. checkOwner runs only
                // if this check succeeds.
                MtopCNCorrectDataRequest.checkSnsCode(mBizId, mCode.getText().toString(), new Step<String>() {
                    @Override
                    public void onSuccess(String s) {
                        checkOwner();
                    }
                });
            }
        });
    }

    private String mobile() {
        // Trimmed, so spaces typed around the number never reach the requests.
        return mMobile.getText().toString().trim();
    }

    private void checkOwner() {
        MtopCNRequest.checkMobileOtherOwner(mobile(), new Step<CnMobileOtherOwner>() {
            @Override
            public void onSuccess(CnMobileOtherOwner owner) {
                // A null response, or an otherOwner that is null or false, counts as a free
                // number, and the update goes ahead without a takeover.
                if (owner == null || !Boolean.TRUE.equals(owner.getOtherOwner())) {
                    update(false);
                    return;
                }
                // The close button has no listener, so closing ends the flow with nothing updated.
                // Only confirm calls update(true).
                new AlertDialog.Builder(ConfirmNewMobileActivity.this)
                        .setTitle(R.string.cnloginsdk_tip)
                        .setMessage(getString(R.string.cnloginsdk_mobile_other_owner, mobile()))
                        .setPositiveButton(R.string.cnloginsdk_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                update(true);
                            }
                        })
                        .setNegativeButton(R.string.cnloginsdk_close, null)
                        .show();
            }
        });
    }

    private void update(boolean grab) {
        // grab is true only after the user confirmed taking the number from its other owner.
        MtopCNRequest.updateMobile(mobile(), grab, new Step<String>() {
            @Override
            public void onSuccess(String s) {
                // The broadcast is sent only if this full-info query also succeeds. If the query
                // fails, the toast shows and the screen stays open even though the update step
                // succeeded.
                CNSDKConfig.queryFullInfo(ConfirmNewMobileActivity.this, new Step<CnFullInfo>() {
                    @Override
                    public void onSuccess(CnFullInfo info) {
                        // Sent through LocalBroadcastManager, so only receivers registered in this
                        // process see the CN_NOTIFY_CORRECT_MOBILE_SUCCESS action.
                        LocalBroadcastManager.getInstance(getApplicationContext())
                                .sendBroadcast(new Intent(CNLoginAction.CN_NOTIFY_CORRECT_MOBILE_SUCCESS.name()));
                        finish();
                    }
                });
            }
        });
    }

    /** Shows a failed step; each step goes on from its success. */
    private abstract class Step<T> implements CNCommonCallBack<T> {
        /**
         * Failure only toasts and leaves all state as it was, so the user can retry from the
         * button of the failed step.
         */
        @Override
        public void onFailure(int errorCode, String errorMessage) {
            Toast.makeText(ConfirmNewMobileActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
