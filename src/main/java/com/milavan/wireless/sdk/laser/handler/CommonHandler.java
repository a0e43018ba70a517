/*
 * Listens for barcode broadcasts from any scanner whose intent action is configured. handle merges
 * the built-in BroadcastConfig table with a JSON list of manually added entries, then registers
 * one receiver per action. Each receiver takes the barcode from the first configured extra that
 * holds a value, trims it, records the receive time and passes the result to scanFinish. The
 * receivers are kept in receiverMap so that unHandle can unregister them with the same context.
 */
package com.milavan.wireless.sdk.laser.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.LaserScanResult;
import com.milavan.wireless.sdk.laser.broadcast.BroadcastConfig;
import com.milavan.wireless.sdk.laser.broadcast.BroadcastInfo;
import com.milavan.wireless.sdk.laser.orange.OrangeConfigManager;
import com.milavan.wireless.sdk.laser.setting.LaserSettingManager;
import com.milavan.wireless.sdk.laser.util.AppUtil;
import com.milavan.wireless.sdk.laser.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 接入所有硬件厂商扫码枪的统一接口
 * <p>
 * 业务方无需关心具体厂商，实现接口即可
 */
public class CommonHandler extends BaseHandler {

    /**
     * Maps each action to its receiver. handle fills it and unHandle reads it.
     */
    private Map<String, BroadcastReceiver> receiverMap = new HashMap<>();

    private final Gson gson = new Gson();

    @Override
    public void handle(final Context context, final LaserScanCallback callback) {
        this.outCallback = callback;
        // Copies the built-in table, so manual entries are added without changing
        // BroadcastConfig.configs.
        Map<String, BroadcastInfo> allServices = new HashMap<>(BroadcastConfig.configs);
        String manualAddedConfig = "";
        // Manual entries come from the merged Orange value when Orange has a hit config, and from
        // local settings otherwise.
        if (OrangeConfigManager.getInstance(context).getHitConfig() != null) {
            manualAddedConfig = OrangeConfigManager.getInstance(context).getManualAddBroadcastMergeOrange();
        } else {
            manualAddedConfig = LaserSettingManager.getInstance(context).getManualAddedBroadcastConfig();
        }
        if (!TextUtils.isEmpty(manualAddedConfig)) {
            // Entries are keyed by action. A manual entry replaces a built-in one with the same
            // action, and a later list entry wins over an earlier one. Malformed JSON makes Gson
            // throw; the exception is not caught here, and no receiver is registered.
            List<BroadcastInfo> broadcastInfoList = gson.fromJson(manualAddedConfig, new TypeToken<List<BroadcastInfo>>() {
            }.getType());
            if (broadcastInfoList != null && broadcastInfoList.size() > 0) {
                for (BroadcastInfo broadcastInfo : broadcastInfoList) {
                    allServices.put(broadcastInfo.action, broadcastInfo);
                }
            }
        }
        if (allServices.isEmpty()) {
            return;
        }
        for (String action : allServices.keySet()) {
            // Each receiver captures its own info, so it reads only the extras configured for its
            // action.
            final BroadcastInfo info = allServices.get(action);
            if (info == null) {
                continue;
            }
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String content = null;
                    // Taken when the broadcast arrives and stored as the stage-1 end time of the
                    // result.
                    long t3Timestamp = System.currentTimeMillis();
                    String action = intent.getAction();
                    if (info.keyTypeList != null) {
                        // Key types are tried in list order and the first non-null value wins.
                        // Byte arrays are decoded with the platform default charset, and other
                        // types are skipped.
                        for (BroadcastInfo.KeyType keyType : info.keyTypeList) {
                            if (keyType.type == BroadcastInfo.Type.TYPE_STRING) {
                                content = intent.getStringExtra(keyType.key);
                            } else if (keyType.type == BroadcastInfo.Type.TYPE_BYTEARRAY) {
                                byte[] data = intent.getByteArrayExtra(keyType.key);
                                content = data != null ? new String(data) : null;
                            }
                            if (content != null) {
                                break;
                            }
                        }
                    }
                    LogUtil.d("CommonHandler, action: " + action + ", content:" + content);
                    // No result is built when none of the configured extras carries data.
                    if (null != content) {
                        content = content.trim();
                        LaserScanResult.BarcodeResult barcodeResult = new LaserScanResult.BarcodeResult();
                        barcodeResult.setBarcode(content);

                        LaserScanResult.Performance performance = new LaserScanResult.Performance();
                        performance.setStage1EndTimestamp(t3Timestamp);
                        LaserScanResult result = new LaserScanResult();
                        result.setBarcodeResult(barcodeResult);
                        result.setPerformance(performance);

                        scanFinish(result);
                    }
                    // print intent extra data
                    if (AppUtil.isDebug(context) && intent != null) {
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            Set<String> keys = bundle.keySet();
                            for (String key : keys) {
                                LogUtil.d("CommonHandler, intent extras ::" + key + "  " + bundle.get(key));
                            }
                        }
                    }
                }
            };
            // The receiver is stored before registration, so unHandle also tries to unregister it
            // when registration threw. That failure is caught there as well.
            receiverMap.put(action, receiver);
            try {
                IntentFilter intentFilter = new IntentFilter(action);
                // A receiver whose entry has a category only matches broadcasts that carry that
                // category.
                if (info.category != null) {
                    intentFilter.addCategory(info.category);
                }
                context.registerReceiver(receiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Unregisters each stored receiver inside its own try, so one failure does not stop the rest.
     */
    @Override
    public void unHandle(Context context, LaserScanCallback callback) {
        if (receiverMap != null && !receiverMap.isEmpty()) {
            for (String action : receiverMap.keySet()) {
                try {
                    BroadcastReceiver receiver = receiverMap.get(action);
                    context.unregisterReceiver(receiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
