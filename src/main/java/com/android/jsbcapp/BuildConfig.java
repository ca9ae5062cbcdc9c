package com.android.jsbcapp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "sihong.app.jsbc";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20250506;
  public static final String VERSION_NAME = "1.16";
}
