/*
 * Decodes a camera frame with the HMS scan kit's ScanUtil by turning the NV21 bytes into a JPEG
 * and then a Bitmap before scanning. The scan types come from the instance DecodeConfig, then from
 * GlobalConfig.scanCodeMode, then from a fixed fallback. A found code's HmsScan type is mapped
 * onto a CodeType string. Only the first scan result is used, and null is returned when no result
 * with a non-empty value is found.
 */
package com.milavan.wireless.android.barcodescancamera.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;

import com.milavan.wireless.android.barcodescancamera.config.GlobalConfig;
import com.milavan.wireless.android.barcodescancamera.decode.CodeType;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.io.ByteArrayOutputStream;

public class HuaWeiDecodeEngine extends AbstractDecodeEngine {

  public static final String ENGINE_NAME = "HuaWeiDecodeEngine";

  private Context context;
  public HuaWeiDecodeEngine(Context context){
    this.context = context;
  }

  @Override
  public DecodeResult decode(byte[] data, int width, int height) {
    // Start time for the cost stored in Performance, so the cost covers the JPEG and Bitmap
    // conversion as well as the scan.
    long t1 = System.currentTimeMillis();
    YuvImage yuv = new YuvImage(data, ImageFormat.NV21,width, height, null);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The data is read as NV21 laid out as width by height and compressed at quality 100 over the
    // whole frame rectangle.
    yuv.compressToJpeg(new Rect(0, 0, width,height), 100, out);
    byte[] imageBytes = out.toByteArray();
    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    int[] codeModes = getSuitableWorkMode();
    // The first entry becomes the main scan type and the whole array is passed as the further
    // types, so the array needs at least one entry; every return path of getSuitableWorkMode gives
    // a non-empty array.
    HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
        .setHmsScanTypes(codeModes[0], codeModes)
        .setPhotoMode(false)
        .create();
    HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(context,bitmap,options);
    if(hmsScans != null && hmsScans.length > 0){
      // Only the first result counts: if it is null or has an empty original value, the method
      // returns null even when later results exist.
      HmsScan hmsScan = hmsScans[0];
      if(hmsScan == null || TextUtils.isEmpty(hmsScan.getOriginalValue())){
        return null;
      }
      long cost = System.currentTimeMillis() - t1;
      DecodeResult.BarcodeResult barcodeResult = new DecodeResult.BarcodeResult();
      barcodeResult.setBarcode(hmsScan.getOriginalValue());
      barcodeResult.setType(convertType(hmsScan.scanType));
      DecodeResult.Performance performance = new DecodeResult.Performance();
      performance.setDecodeCostTime(cost);
      DecodeResult r = new DecodeResult();
      r.setBarcodeResult(barcodeResult);r.setPerformance(performance);
      return r;
    }

    return null;
  }

  /**
   * Compares the value against each HmsScan type constant in turn, and any type not listed maps to
   * CODE_TYPE_unknown; ITF14 maps to the general ITF type.
   */
  private static String convertType(int type){
    if(type == HmsScan.QRCODE_SCAN_TYPE){
      return CodeType.CODE_TYPE_QR.type;
    }else if(type == HmsScan.AZTEC_SCAN_TYPE){
      return CodeType.CODE_TYPE_AZTEC.type;
    }else if(type == HmsScan.DATAMATRIX_SCAN_TYPE){
      return CodeType.CODE_TYPE_DATAMATRIX.type;
    }else if(type == HmsScan.PDF417_SCAN_TYPE){
      return CodeType.CODE_TYPE_PDF417.type;
    }else if(type == HmsScan.CODE93_SCAN_TYPE){
      return CodeType.CODE_TYPE_CODE93.type;
    }else if(type == HmsScan.CODE39_SCAN_TYPE){
      return CodeType.CODE_TYPE_CODE39.type;
    }else if(type == HmsScan.CODE128_SCAN_TYPE){
      return CodeType.CODE_TYPE_CODE128.type;
    }else if(type == HmsScan.EAN13_SCAN_TYPE){
      return CodeType.CODE_TYPE_EAN13.type;
    }else if(type == HmsScan.EAN8_SCAN_TYPE){
      return CodeType.CODE_TYPE_EAN8.type;
    }else if(type == HmsScan.ITF14_SCAN_TYPE){
      return CodeType.CODE_TYPE_ITF.type;
    }else if(type == HmsScan.UPCCODE_A_SCAN_TYPE){
      return CodeType.CODE_TYPE_UPCA.type;
    }else if(type == HmsScan.UPCCODE_E_SCAN_TYPE){
      return CodeType.CODE_TYPE_UPCE.type;
    }else if(type == HmsScan.CODABAR_SCAN_TYPE){
      return CodeType.CODE_TYPE_CODABAR.type;
    }
    return CodeType.CODE_TYPE_unknown.type;
  }

  /**
   * The per-engine config is tried first, so a DecodeConfig mode overrides GlobalConfig. When both
   * give null, the method falls back to the same {0} array that ALL produces.
   */
  private int[] getSuitableWorkMode(){
    int[] codeModes = getWorkModeFromDecodeConfig();
    if(codeModes != null){
      return codeModes;
    }

    codeModes = getWorkModeFromGlobalConfig();
    if(codeModes != null){
      return codeModes;
    }

    codeModes = new int[]{0};
    return codeModes;
  }

  private int[] getWorkModeFromDecodeConfig(){
    if(decodeConfig == null){
      return null;
    }
    return calcWorkMode(decodeConfig.getScanCodeMode());
  }

  private int[] getWorkModeFromGlobalConfig(){
    if(GlobalConfig.scanCodeMode ==null){
      return null;
    }
    return calcWorkMode(GlobalConfig.scanCodeMode);
  }

  /**
   * ONLY_ONED lists nine 1D types and ONLY_QR lists four 2D types. Any mode other than the three
   * handled here returns null, so the caller moves on to the next source.
   */
  private int[] calcWorkMode(DecodeConfig.ScanCodeMode scanCodeMode){
    if(DecodeConfig.ScanCodeMode.ONLY_ONED == scanCodeMode){
      return new int[]{
          HmsScan.CODE128_SCAN_TYPE,
          HmsScan.CODE39_SCAN_TYPE,
          HmsScan.CODE93_SCAN_TYPE,
          HmsScan.EAN13_SCAN_TYPE,
          HmsScan.EAN8_SCAN_TYPE,
          HmsScan.ITF14_SCAN_TYPE,
          HmsScan.UPCCODE_A_SCAN_TYPE,
          HmsScan.UPCCODE_E_SCAN_TYPE,
          HmsScan.CODABAR_SCAN_TYPE,
      };
    }
    if(DecodeConfig.ScanCodeMode.ONLY_QR == scanCodeMode){
      return new int[]{
          HmsScan.QRCODE_SCAN_TYPE,
          HmsScan.AZTEC_SCAN_TYPE,
          HmsScan.DATAMATRIX_SCAN_TYPE,
          HmsScan.PDF417_SCAN_TYPE,
      };
    }
    if(DecodeConfig.ScanCodeMode.ALL == scanCodeMode){
      return new int[]{0};
    }
    return null;
  }

  @Override
  public String getEngineName() {
    return ENGINE_NAME;
  }
}
