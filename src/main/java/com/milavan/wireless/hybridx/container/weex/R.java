package com.milavan.wireless.hybridx.container.weex;

/** @hide */
public final class R {
  private R() {}

  public static final class color {
    // aapt-generated resources.

    private color() {}

    public static final int hx_weex_window_background_color=0x7f060240;
  }

  public static final class id {
    // aapt-generated resources.

    private id() {}

    public static final int hxWeexContainerActivity=0x7f09055c;

    public static final int hxWeexContainerFragment=0x7f09055d;
  }

  public static final class layout {
    // aapt-generated resources.

    private layout() {}

    public static final int hx_weex_activity=0x7f0c0209;

    public static final int hx_weex_fragment=0x7f0c020a;
  }

  public static final class style {
    // aapt-generated resources.

    private style() {}

    public static final int HxWeexActivity=0x7f110168;
  }
}
