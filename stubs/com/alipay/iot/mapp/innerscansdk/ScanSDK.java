// Stand-in for the device scan SDK: once initialised, decodes camera frames through the ZXing-backed frame decoder.
package com.alipay.iot.mapp.innerscansdk;

import android.content.Context;

import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.QrNativeException;

import java.io.IOException;

public class ScanSDK {

    public enum Profile {
        Profile_Milavan_720P
    }

    /** OCR options of the device decoder. */
    public static class OCRSetting {
        public final int rotation;

        public OCRSetting(int rotation) {
            this.rotation = rotation;
        }
    }

    private static ScanSDK instance;

    /** Barcodes with shorter text are dropped as misreads. */
    private int DEFAULT_FILTER_CODE_LENGTH = 4;
    private QRNativeEngineApi engine;
    private boolean multiCode;

    public static synchronized ScanSDK getInstance() {
        if (instance == null) {
            instance = new ScanSDK();
        }
        return instance;
    }

    public synchronized void initializeWithOCR(Context context, Profile profile, OCRSetting setting)
            throws QrNativeException, IOException {
        if (context == null) {
            throw new QrNativeException("no context");
        }
        // The profile and OCR setting tune the device decoder; ZXing needs neither.
        this.engine = new QRNativeEngineApi();
    }

    public void setMultiCodeOn(boolean on) {
        multiCode = on;
    }

    /** Benchmark mode only changes the device decoder's timing reports; nothing to do here. */
    public void turnOnQrBenchmarkMode() {
    }

    /** The codes in an NV21 frame, or null before initialisation. */
    public QrDecodeResult qrcodeDecodeV2(byte[] frame, int width, int height, QRNativeEngineApi.WorkMode mode,
            QRNativeEngineApi.SensitivityLevel level) {
        QRNativeEngineApi current;
        synchronized (this) {
            current = engine;
        }
        if (current == null) {
            return null;
        }
        return current.decode(frame, width, height, mode, level, multiCode, DEFAULT_FILTER_CODE_LENGTH);
    }
}
