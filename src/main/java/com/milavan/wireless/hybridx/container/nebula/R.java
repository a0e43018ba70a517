package com.milavan.wireless.hybridx.container.nebula;

/** @hide */
public final class R {
  private R() {}
}
