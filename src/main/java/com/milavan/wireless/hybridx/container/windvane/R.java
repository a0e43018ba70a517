package com.milavan.wireless.hybridx.container.windvane;

public final class R {

  private R() {
    // Prevent instantiation
  }
}
