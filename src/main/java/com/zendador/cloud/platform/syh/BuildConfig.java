package com.zendador.cloud.platform.syh;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorrazo.syh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "official";
  public static final int VERSION_CODE = 2000801;
  public static final String VERSION_NAME = "2.0.8.1";
}
