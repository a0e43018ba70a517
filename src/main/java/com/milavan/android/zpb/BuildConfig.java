package com.milavan.android.zpb;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.milavan.android.zyb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 9231;
  public static final String VERSION_NAME = "9.23.1";
  // Fields from build type: release
  public static final Integer WEEX_PORT = 8081;
  public static final boolean WEEX_LOCAL_SERVER = false;
  public static final String WEEX_VERSION_MAIN = "3.6.23";
  public static final String WEEX_VERSION_DAJIAN = "1.1.8";
  public static final String WEEX_VERSION_LST = "1.2.7";
  public static final String WEEX_VERSION_MCBRD = "1.0.14";
  public static final String WEEX_VERSION_JIYUN = "1.1.24";
  public static final String WEEX_MAIN = "";
  public static final String WEEX_HOST = "";
  public static final String DORADO_GROUP = "ybb_android_v1";
  public static final String APP_GROUP = "zyb_android";
}
