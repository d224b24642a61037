package com.zalnelix.phone.android.yaodian;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zalnelix.phone.android.yaodian";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "6.3.9";
  public static final int VERSION_CODE = 202308240;
}
