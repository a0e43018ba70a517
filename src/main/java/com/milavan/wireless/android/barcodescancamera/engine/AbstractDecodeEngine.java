/*
 * Shared base for decode engines: it keeps the DecodeConfig passed to setDecodeConfig in a
 * protected field that subclasses read.
 */
package com.milavan.wireless.android.barcodescancamera.engine;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;

public abstract class AbstractDecodeEngine implements DecodeEngine {

  protected DecodeConfig decodeConfig;

  @Override
  public void setDecodeConfig(DecodeConfig decodeConfig) {
    this.decodeConfig = decodeConfig;
  }

  public abstract String getEngineName();

}
