/*
 * Receives barcodes from a Honeywell data collection service over broadcasts. handle registers a
 * receiver for ACTION_BARCODE_DATA, then sends a claim broadcast asking the service to deliver
 * scans as intents with that action. The receiver logs every field of a scan, trims the data
 * string and passes it to scanFinish with the receive time. unHandle unregisters the receiver and
 * sends the release broadcast.
 */
package com.milavan.wireless.sdk.laser.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.LaserScanResult;
import com.milavan.wireless.sdk.laser.util.LogUtil;

public class HoneywellHandler extends BaseHandler {

    public static final String ACTION_CLAIM_SCANNER = "com.honeywell.aidc.action.ACTION_CLAIM_SCANNER";
    public static final String ACTION_RELEASE_SCANNER = "com.honeywell.aidc.action.ACTION_RELEASE_SCANNER";
    /**
     * Must equal the DPR_DATA_INTENT_ACTION sent in claimScanner, because that is the action the
     * receiver filters on.
     */
    public static final String ACTION_BARCODE_DATA = "com.honeywell.sample.intentapisample.BARCODE";
    private static final String EXTRA_CONTROL = "com.honeywell.aidc.action.ACTION_CONTROL_SCANNER";
    private static final String EXTRA_SCAN = "com.honeywell.aidc.extra.EXTRA_SCAN";

    public static final String EXTRA_SCANNER = "com.honeywell.aidc.extra.EXTRA_SCANNER";
    public static final String EXTRA_PROPERTIES = "com.honeywell.aidc.extra.EXTRA_PROPERTIES";
    public static final String EXTRA_PROFILE = "com.honeywell.aidc.extra.EXTRA_PROFILE";

    /**
     * Only scans with a version extra of 1 or more are handled. A missing extra reads as 0, and
     * that intent is ignored.
     */
    private BroadcastReceiver barcodeDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_BARCODE_DATA.equals(action)) {
                long t3Timestamp = System.currentTimeMillis();

                int version = intent.getIntExtra("version", 0);
                if (version >= 1) {
                    final String aimId = intent.getStringExtra("aimId");
                    final String charset = intent.getStringExtra("charset");
                    final String codeId = intent.getStringExtra("codeId");
                    final String data = intent.getStringExtra("data");
                    final byte[] dataBytes = intent.getByteArrayExtra("dataBytes");
                    final String timestamp = intent.getStringExtra("timestamp");

                    // The formatted text is only logged. Just the data string becomes the barcode,
                    // and a null data string produces no result.
                    final String result = String.format("Data:%s\nCharset:%s\nBytes:%s\nAimId:%s\nCodeId:%s\nTimestamp:%s\n",
                            data, charset, bytesToHexString(dataBytes), aimId, codeId, timestamp);
                    LogUtil.d("HoneywellHandler, action: " + action + ", content:" + result);
                    String content = data;
                    if (null != content) {
                        content = content.trim();
                        LaserScanResult.BarcodeResult barcodeResult = new LaserScanResult.BarcodeResult();
                        barcodeResult.setBarcode(content);

                        LaserScanResult.Performance performance = new LaserScanResult.Performance();
                        performance.setStage1EndTimestamp(t3Timestamp);
                        LaserScanResult res = new LaserScanResult();
                        res.setBarcodeResult(barcodeResult);
                        res.setPerformance(performance);

                        scanFinish(res);
                    }
                }
            }
        }
    };

    @Override
    public void handle(Context context, LaserScanCallback callback) {
        this.outCallback = callback;
        try {
            // The receiver is registered before the claim is sent, so it is already listening when
            // scans start arriving.
            IntentFilter intentFilter = new IntentFilter(ACTION_BARCODE_DATA);
            context.registerReceiver(barcodeDataReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        claimScanner(context);
    }

    @Override
    public void unHandle(Context context, LaserScanCallback callback) {
        // Both steps share one try, so if unregistering throws, the release broadcast is not sent.
        try {
            context.unregisterReceiver(barcodeDataReceiver);
            releaseScanner(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void releaseScanner(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_RELEASE_SCANNER);
        context.sendBroadcast(intent);
    }

    /**
     * Targets the data collection service package with the imager scanner and a named profile. The
     * properties turn on data intents and set their action to ACTION_BARCODE_DATA.
     */
    private void claimScanner(Context context) {
        Bundle properties = new Bundle();
        properties.putBoolean("DPR_DATA_INTENT", true);
        properties.putString("DPR_DATA_INTENT_ACTION", ACTION_BARCODE_DATA);

        Intent intent = new Intent();

        //Set a new profile or claim default
        intent.setAction(ACTION_CLAIM_SCANNER);


        intent.setPackage("com.intermec.datacollectionservice");
        intent.putExtra(EXTRA_SCANNER, "dcs.scanner.imager");
        intent.putExtra(EXTRA_PROFILE, "MyProfile1");
        intent.putExtra(EXTRA_PROPERTIES, properties);
        context.sendBroadcast(intent);
    }

    /**
     * Builds a bracketed list of 0x-prefixed values; for example, {0x41, 0x0a} gives [0x41, 0xa].
     * Negative bytes are sign-extended, so -1 gives 0xffffffff. A null array gives [].
     */
    private String bytesToHexString(byte[] bytes){
        String result;
        String hex;
        if (bytes != null) {
            result = "[";
            for (int i = 0; i < bytes.length; i++) {
                hex = "0x" + Integer.toHexString(bytes[i]);
                result = result + hex + ", ";
            }
            // Strips the separator after the last element. For an empty array there is no
            // separator, index is -1, and the text stays [ before ] is appended, giving [].
            final int index = result.lastIndexOf(", ");
            if (index >= 0) {
                result = result.substring(0, index);
            }
            result = result + "]";
        } else {
            result = "[]";
        }

        return result;
    }
}
