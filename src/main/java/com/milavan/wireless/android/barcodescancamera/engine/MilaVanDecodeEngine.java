/*
 * Decodes a frame with CNBarcodeSDK.processData and wraps any non-empty string it returns in a
 * DecodeResult together with the decode time.
 */
package com.milavan.wireless.android.barcodescancamera.engine;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.barcode.CNBarcodeSDK;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;

public class MilaVanDecodeEngine extends AbstractDecodeEngine{

    public static final String ENGINE_NAME = "MilaVanDecodeEngine";

    public MilaVanDecodeEngine(Context context){
        // Each new instance calls CNBarcodeSDK.init with the given context, and the context is not
        // kept.
        CNBarcodeSDK.init(context);
    }

    @Override
    public DecodeResult decode(byte[] data, int width, int height) {
        long t1 = System.currentTimeMillis();
        String result = CNBarcodeSDK.processData(data,data.length,width,height,2);
        if(TextUtils.isEmpty(result)) {
            return null;
        }
        long cost = System.currentTimeMillis() - t1;
        DecodeResult.BarcodeResult barcodeResult = new DecodeResult.BarcodeResult();
        barcodeResult.setBarcode(result);
        // The type is always reported as CODE128, since processData returns only a string and no
        // decoded type is available here.
        barcodeResult.setType("CODE128");
        DecodeResult.Performance performance = new DecodeResult.Performance();
        performance.setDecodeCostTime(cost);
        DecodeResult r = new DecodeResult();
        r.setBarcodeResult(barcodeResult);
        r.setPerformance(performance);
        return r;
    }

    @Override
    public String getEngineName() {
        return ENGINE_NAME;
    }
}
