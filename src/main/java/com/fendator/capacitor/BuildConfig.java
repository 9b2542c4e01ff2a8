package com.fendator.capacitor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.oesinc.omninow";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "custom";
  public static final int VERSION_CODE = 2024110529;
  public static final String VERSION_NAME = "2024.4.98445396";
}
