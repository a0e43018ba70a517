/*
 * Decodes camera frames through the ScanSDK singleton, which is set up lazily on the first decode
 * with OCR settings, multi-code and benchmark mode turned on and a minimum code length written by
 * reflection. Each decode picks a work mode from the DecodeConfig, then from GlobalConfig, then
 * falls back to ALL_ONED_FIRST. It calls qrcodeDecodeV2 at HIGH sensitivity and wraps the first
 * non-empty result with its type and the time taken.
 */
package com.milavan.wireless.android.barcodescancamera.engine;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.mapp.innerscansdk.ScanSDK;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.QrNativeException;
import com.alipay.streammedia.qr.TBarResult;
import com.milavan.wireless.android.barcodescancamera.config.GlobalConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.utils.ZeroUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

public class MaYiDecodeEngine extends AbstractDecodeEngine {

  private Context context;
  /**
   * Set by decode after the first init call. init catches its own SDK exceptions, so the flag
   * becomes true whether or not setup succeeded.
   */
  private boolean init = false;

  public static final String ENGINE_NAME = "MaYiDecodeEngine";

  public MaYiDecodeEngine(Context context) {
    this.context = context;
  }

  public void init(int width, int height) {

    try {

      ScanSDK.getInstance()
          .initializeWithOCR(context.getApplicationContext(), ScanSDK.Profile.Profile_Milavan_720P,
              new ScanSDK.OCRSetting(90));

      ScanSDK.getInstance().setMultiCodeOn(true);
      ScanSDK.getInstance().turnOnQrBenchmarkMode();
      // Runs during init, so a DecodeConfig minimum length only takes effect if setDecodeConfig
      // was called before the first decode.
      reflectScanSDKFilterLength();

    } catch (QrNativeException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public DecodeResult decode(byte[] data, int width, int height) {
    // Initialisation happens here rather than in the constructor, on whichever thread calls decode
    // first.
    if (!init) {
      init(width, height);
      init = true;
    }

    long t1 = System.currentTimeMillis();
    QRNativeEngineApi.WorkMode workMode = getSuitableWorkMode();
    QrDecodeResult result = ScanSDK.getInstance().qrcodeDecodeV2(data,
        width, height, workMode, QRNativeEngineApi.SensitivityLevel.HIGH);
    if (result != null && result.resultIsValid()) {
      List<TBarResult> tBarResultList = result.getQrResult();
      if (tBarResultList != null && tBarResultList.size() > 0) {
        TBarResult tBarResult = tBarResultList.get(0);
        if (tBarResult != null && !TextUtils.isEmpty(tBarResult.content)) {
          // Content that ZeroUtil.isAllZero flags is dropped and null is returned, even though the
          // SDK marked the result valid.
          if (ZeroUtil.isAllZero(tBarResult.content)) {
            return null;
          }
          long cost = System.currentTimeMillis() - t1;
          DecodeResult.BarcodeResult barcodeResult = new DecodeResult.BarcodeResult();
          barcodeResult.setBarcode(tBarResult.content);
          barcodeResult.setType(QrDecodeResult.transType(tBarResult.type));
          DecodeResult.Performance performance = new DecodeResult.Performance();
          performance.setDecodeCostTime(cost);
          DecodeResult r = new DecodeResult();
          r.setBarcodeResult(barcodeResult);
          r.setPerformance(performance);
          return r;
        }
      }

    }
    return null;
  }

  private void reflectScanSDKFilterLength() {
    // Defaults to 4, and a DecodeConfig minLen above zero replaces it: minLen 6 gives 6, while 0
    // or a negative value keeps 4.
    int filterLength = 4;
    if (decodeConfig != null) {
      if (decodeConfig.getMinLen() > 0) {
        filterLength = decodeConfig.getMinLen();
      }
    }

    try {
      ScanSDK scanSDK = ScanSDK.getInstance();
      // DEFAULT_FILTER_CODE_LENGTH is read by name on ScanSDK and set on the singleton. If the
      // field is not found, the exception is only printed and nothing is written.
      Field field = ScanSDK.class.getDeclaredField("DEFAULT_FILTER_CODE_LENGTH");
      field.setAccessible(true);
      field.set(scanSDK, filterLength);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  private QRNativeEngineApi.WorkMode getSuitableWorkMode() {
    QRNativeEngineApi.WorkMode workMode = getWorkModeFromDecodeConfig();
    if (workMode != null) {
      return workMode;
    }

    workMode = getWorkModeFromGlobalConfig();
    if (workMode != null) {
      return workMode;
    }

    return QRNativeEngineApi.WorkMode.ALL_ONED_FIRST;
  }

  private QRNativeEngineApi.WorkMode getWorkModeFromDecodeConfig() {
    if (decodeConfig == null) {
      return null;
    }
    return calcWorkMode(decodeConfig.getScanCodeMode());
  }

  private QRNativeEngineApi.WorkMode getWorkModeFromGlobalConfig() {
    if (GlobalConfig.scanCodeMode == null) {
      return null;
    }
    return calcWorkMode(GlobalConfig.scanCodeMode);
  }

  /**
   * A mode other than the three handled here gives null, so getSuitableWorkMode falls through to
   * GlobalConfig and finally to ALL_ONED_FIRST.
   */
  private QRNativeEngineApi.WorkMode calcWorkMode(DecodeConfig.ScanCodeMode scanCodeMode) {
    if (DecodeConfig.ScanCodeMode.ONLY_ONED == scanCodeMode) {
      return QRNativeEngineApi.WorkMode.ONED;
    }
    if (DecodeConfig.ScanCodeMode.ONLY_QR == scanCodeMode) {
      return QRNativeEngineApi.WorkMode.QR;
    }
    if (DecodeConfig.ScanCodeMode.ALL == scanCodeMode) {
      return QRNativeEngineApi.WorkMode.ALL_ONED_FIRST;
    }
    return null;
  }

  @Override
  public String getEngineName() {
    return ENGINE_NAME;
  }
}
