package com.milavan.wireless.android.barcodescancamera.engine;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;

public class DualDecodeEngine extends AbstractDecodeEngine {

  private DecodeEngine mayiDecodeEngine;
  private DecodeEngine milavanDecodeEngine;
  public static final String ENGINE_NAME = "DualDecodeEngine";

  private Context context;

  public DualDecodeEngine(Context context) {
    this.context = context;
    // Both inner engines are created here; setDecodeConfig below hands the config on to them.
    mayiDecodeEngine = new MaYiDecodeEngine(context);
    milavanDecodeEngine = new MilaVanDecodeEngine(context);
  }

  @Override
  public void setDecodeConfig(DecodeConfig decodeConfig) {
    super.setDecodeConfig(decodeConfig);
    mayiDecodeEngine.setDecodeConfig(decodeConfig);
    milavanDecodeEngine.setDecodeConfig(decodeConfig);
  }

  @Override
  public DecodeResult decode(byte[] data, int width, int height) {

    // The MaYi engine runs first. The MilaVan engine runs only when the first gives no non-empty
    // barcode, so a frame with no code pays for both decodes.
    DecodeResult r = mayiDecodeEngine.decode(data, width, height);
    if(r != null && r.getBarcodeResult() != null && !TextUtils.isEmpty(r.getBarcodeResult().getBarcode())){
      return r;
    }

    DecodeResult r2 = milavanDecodeEngine.decode(data, width, height);
    if(r2 != null && r2.getBarcodeResult() != null && !TextUtils.isEmpty(r2.getBarcodeResult().getBarcode())){
      return r2;
    }

    return null;
  }

  @Override
  public String getEngineName() {
    return ENGINE_NAME;
  }
}
