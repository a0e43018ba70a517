/*
 * Shows a QR code for binding an Alipay account, polls the code's state, and binds the account
 * once the code is authorized. onCreate fetches a token and a URL, draws the URL as a QR bitmap,
 * and schedules mPoll on the main-looper handler. Each run of mPoll asks for the token's status.
 * WAIT schedules the next run, AUTHORIZED hands the authorization to bind, and any other status
 * fails. Every outcome ends in finishWith, which cancels pending polls and hands the result to the
 * static callback before finishing the activity.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.model.AlipayAuthorizeResult;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.AlipayScanBindCallBack;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CommonCallBack;
import com.milavan.cnloginsdk.network.responseData.AlipayAuthorizeQRCodeDTO;
import com.milavan.cnloginsdk.network.responseData.AlipayQRCodeStatusDTO;
import com.taobao.login4android.broadcast.LoginAction;

/**
 * Binds an Alipay account by a QR code that the Alipay app of the user scans: shows the code,
 * polls its state until it is authorized, then binds with the authorization. The callback set
 * before the start gets the result once.
 */
public class AlipayScanBindActivity extends Activity {

    /**
     * Any status that matches neither constant ends the page as a failure, with the status itself
     * used as the error code.
     */
    static final String STATUS_WAIT = "WAIT";
    static final String STATUS_AUTHORIZED = "AUTHORIZED";
    /**
     * This delay comes before the first status query and between queries; the next query is
     * scheduled only after an answer of WAIT.
     */
    private static final long POLL_INTERVAL_MS = 2000;
    /**
     * Both the QR matrix and the bitmap are this many pixels on a side, so encode paints 600 × 600
     * = 360,000 pixels, one per matrix cell.
     */
    private static final int QR_SIZE = 600;

    /**
     * The callback is static so a caller can set it before the activity exists. finishWith clears
     * it after one delivery, so each start needs a new setCallBack.
     */
    private static AlipayScanBindCallBack sCallBack;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The token stays null until the QR code answer arrives; the first poll is posted only after
     * that.
     */
    private String mToken;

    public static void setCallBack(AlipayScanBindCallBack callBack) {
        sCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnloginsdk_activity_alipay_scan_bind);
        // A failed fetch finishes the page at once; on success, polling starts only after the code
        // is on screen.
        MtopCNRequest.fetchAlipayAuthorizeQRCode(new CommonCallBack<AlipayAuthorizeQRCodeDTO>() {
            @Override
            public void onSuccess(AlipayAuthorizeQRCodeDTO qrCode) {
                mToken = qrCode.getToken();
                ((ImageView) findViewById(R.id.cnloginsdk_alipay_qrcode)).setImageBitmap(encode(qrCode.getQrCodeUrl()));
                mHandler.postDelayed(mPoll, POLL_INTERVAL_MS);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                finishWith(false, errorCode, errorMessage);
            }
        });
    }

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            MtopCNRequest.checkAlipayQRCodeStatus(mToken, new CommonCallBack<AlipayQRCodeStatusDTO>() {
                @Override
                public void onSuccess(AlipayQRCodeStatusDTO status) {
                    // An answer that arrives after the page was left starts no poll and no bind.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // Each constant sits on the left of equals, so a null status matches neither
                    // and fails with a null error code.
                    if (STATUS_WAIT.equals(status.getStatus())) {
                        mHandler.postDelayed(mPoll, POLL_INTERVAL_MS);
                    } else if (STATUS_AUTHORIZED.equals(status.getStatus())) {
                        bind(new AlipayAuthorizeResult(status.getAuthCode(), status.getTargetId(), status.getScope()));
                    } else {
                        finishWith(false, status.getStatus(), "二维码已失效");
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    finishWith(false, errorCode, errorMessage);
                }
            });
        }
    };

    /**
     * Sends the authorization for verification. A true answer also broadcasts the bind-success
     * login action before finishing, while a false answer finishes as a failure with no code or
     * message.
     */
    private void bind(AlipayAuthorizeResult result) {
        MtopCNRequest.verifyWithAlipay(result, new CNCommonCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                if (ok) {
                    BroadCastHelper.sendBroadcast(LoginAction.BIND_ALIPAY_SUCCESS);
                }
                finishWith(ok, null, null);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The numeric code becomes a string so every failure path reaches the callback the
                // same way.
                finishWith(false, String.valueOf(errorCode), errorMessage);
            }
        });
    }

    /**
     * Returns null when the writer rejects the content or the arguments. RGB_565 keeps no alpha,
     * and black and white are all the code needs.
     */
    static Bitmap encode(String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.RGB_565);
            for (int x = 0; x < QR_SIZE; x++) {
                for (int y = 0; y < QR_SIZE; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    private void finishWith(boolean success, String errorCode, String errorMessage) {
        // Removing the poll first means no further status query starts once the result is
        // delivered.
        mHandler.removeCallbacks(mPoll);
        if (sCallBack != null) {
            sCallBack.onResult(success, errorCode, errorMessage);
            // Clearing the callback after one call means a later finishWith, such as a back press
            // during finishing, reports nothing.
            sCallBack = null;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Backing out counts as a failure with the code CANCEL, so the caller always learns that
        // the page closed.
        finishWith(false, "CANCEL", "用户取消");
    }

    @Override
    protected void onDestroy() {
        // This covers a destruction that happens without finishWith; an answer already in flight
        // is then dropped by the isFinishing and isDestroyed check.
        mHandler.removeCallbacks(mPoll);
        super.onDestroy();
    }
}
