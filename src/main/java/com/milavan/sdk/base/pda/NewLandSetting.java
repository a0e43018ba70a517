/*
 * Configures the scanner by sending every setting to one action string, ACTION_BAR_SCANCFG, with a
 * single extra per broadcast, so each hook's change arrives as its own broadcast.
 */
package com.milavan.sdk.base.pda;

import android.content.Context;
import android.os.Bundle;

import com.milavan.sdk.base.utils.BroadcastUtils;

public class NewLandSetting extends ISetting {

    @Override
    void openScan(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_SCAN_POWER", 1);
        BroadcastUtils.send(context, "ACTION_BAR_SCANCFG", bundle);
    }

    @Override
    void openSound(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_SCAN_NOTY_SND", 1);
        BroadcastUtils.send(context, "ACTION_BAR_SCANCFG", bundle);
    }

    @Override
    void openVibration(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_SCAN_NOTY_VIB", 1);
        BroadcastUtils.send(context, "ACTION_BAR_SCANCFG", bundle);
    }

    @Override
    void setAutoClean(Context context) {
        Bundle bundle = new Bundle();
        // The only hook here that sends a boolean; the others send int 1.
        bundle.putBoolean("OUTPUT_RECOVERABLE", true);
        BroadcastUtils.send(context, "ACTION_BAR_SCANCFG", bundle);
    }

    @Override
    void setEndChar(Context context) {
        // 使用回车作为扫描结束符
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_SCAN_AUTOENT", 1);
        BroadcastUtils.send(context, "ACTION_BAR_SCANCFG", bundle);
    }

    @Override
    void setSendWay(Context context) {
        Bundle bundle = new Bundle();
        // Send mode is int 1 here, whereas IDataSetting sends 0 for the same step.
        bundle.putInt("EXTRA_SCAN_MODE", 1);
        BroadcastUtils.send(context, "ACTION_BAR_SCANCFG", bundle);
    }

    @Override
    void customSetting(Context context) {
    }
}
