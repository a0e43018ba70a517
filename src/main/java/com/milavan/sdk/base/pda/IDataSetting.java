/*
 * Pushes a fixed scanner configuration to the device by broadcast: each hook that
 * ISetting.autoSetting calls builds a Bundle and hands it to BroadcastUtils.send, using the same
 * constant string both as the broadcast action and as the key of the extra.
 */
package com.milavan.sdk.base.pda;

import android.content.Context;
import android.os.Bundle;

import com.milavan.sdk.base.utils.BroadcastUtils;

public class IDataSetting extends ISetting {

    // 打开扫描
    private static final String KEY_BARCODE_ENABLE_ACTION = "android.intent.action.BARCODESCAN";
    // 扫描成功声音提示
    public static final String KEY_BEEP_ACTION = "android.intent.action.BEEP";
    /**
     * Sent together with the success beep action by openSound, so both sound broadcasts go out in
     * one call.
     */
    public static final String KEY_FAILUREBEEP_ACTION = "android.intent.action.FAILUREBEEP";
    // 震动
    public static final String KEY_VIBRATE_ACTION = "android.intent.action.VIBRATE";
    // 自动清除
    public static final String KEY_DELETE_ACTION = "android.intent.action.DELELCTED";
    //扫描结束符
    public static final String KEY_TERMINATOR_ACTION = "android.intent.TERMINATOR";
    //发送方式
    public static final String KEY_OUTPUT_ACTION = "android.intent.action.BARCODEOUTPUT";

    @Override
    void openScan(Context context) {
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean(KEY_BARCODE_ENABLE_ACTION, true);
        BroadcastUtils.send(context, KEY_BARCODE_ENABLE_ACTION, bundle1);
    }

    @Override
    void openSound(Context context) {
        // Sends two separate broadcasts, one per sound action, each carrying a true flag under its
        // own action name.
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean(KEY_BEEP_ACTION, true);
        BroadcastUtils.send(context, KEY_BEEP_ACTION, bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean(KEY_FAILUREBEEP_ACTION, true);
        BroadcastUtils.send(context, KEY_FAILUREBEEP_ACTION, bundle2);
    }

    @Override
    void openVibration(Context context) {
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean(KEY_VIBRATE_ACTION, true);
        BroadcastUtils.send(context, KEY_VIBRATE_ACTION, bundle1);
    }

    @Override
    void setAutoClean(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_DELETE_ACTION, true);
        BroadcastUtils.send(context, KEY_DELETE_ACTION, bundle);
    }

    @Override
    void setEndChar(Context context) {
        // 设置扫描结束符
        Bundle bundle = new Bundle();
        // Unlike the on/off hooks, the terminator and output hooks send int extras: 1 here and 0
        // in setSendWay.
        bundle.putInt(KEY_TERMINATOR_ACTION, 1);
        BroadcastUtils.send(context, KEY_TERMINATOR_ACTION, bundle);
    }

    @Override
    void setSendWay(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_OUTPUT_ACTION, 0);
        BroadcastUtils.send(context, KEY_OUTPUT_ACTION, bundle);
    }

    @Override
    void customSetting(Context context) {

    }
}
