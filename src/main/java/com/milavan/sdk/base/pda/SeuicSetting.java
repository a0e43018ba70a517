/*
 * Configures the scanner through broadcasts to com.android.scanner.service_settings with boolean
 * or string extras; openScan also sends to com.android.scanner.ENABLED.
 */
package com.milavan.sdk.base.pda;

import android.content.Context;
import android.os.Bundle;

import com.milavan.sdk.base.utils.BroadcastUtils;

public class SeuicSetting extends ISetting {
    @Override
    void openScan(Context context) {
        // Sends two broadcasts in order: the enabled flag to its own action, then boot_start to
        // the settings action.
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("enabled", true);
        BroadcastUtils.send(context, "com.android.scanner.ENABLED", bundle1);

        Bundle bundle2 = new Bundle();
        // 开机启动
        bundle2.putBoolean("boot_start", true);
        BroadcastUtils.send(context, "com.android.scanner.service_settings", bundle2);
    }

    @Override
    void openSound(Context context) {
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("sound_play", true);
        BroadcastUtils.send(context, "com.android.scanner.service_settings", bundle1);
    }

    @Override
    void openVibration(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("viberate", true);
        BroadcastUtils.send(context, "com.android.scanner.service_settings", bundle);
    }

    @Override
    void setAutoClean(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("auto_clear", true);
        BroadcastUtils.send(context, "com.android.scanner.service_settings", bundle);
    }

    @Override
    void setEndChar(Context context) {
        // 使用回车作为扫描结束符
        Bundle bundle = new Bundle();
        // Both extras travel in one broadcast, so the end character and its flag arrive together.
        bundle.putString("endchar", "ENTER");
        bundle.putBoolean("end_char_on_emu", true);
        BroadcastUtils.send(context, "com.android.scanner.service_settings", bundle);
    }

    @Override
    void setSendWay(Context context) {
        Bundle bundle = new Bundle();
        // This implementation sends the send mode as a string value rather than an int code.
        bundle.putString("barcode_send_mode", "FOCUS");
        BroadcastUtils.send(context, "com.android.scanner.service_settings", bundle);
    }

    @Override
    void customSetting(Context context) {
        // Three flags are batched into one Bundle and sent as a single broadcast, the last step
        // autoSetting runs.
        Bundle is_neq_asc = new Bundle();
        // 过滤不可见键值
        is_neq_asc.putBoolean("filter_invisible_chars", true);
        is_neq_asc.putBoolean("scan_led_play", true);
        is_neq_asc.putBoolean("filter_prefix_suffix_blank", true);
        BroadcastUtils.send(context, "com.android.scanner.service_settings", is_neq_asc);
    }
}
