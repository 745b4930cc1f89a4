package com.optimizely;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.optimizely";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "1.4.0";
  // Fields from build type: release
  public static final String MAJOR_VERSION = "1";
  public static final String MINOR_VERSION = "4";
  public static final String BUILD_VERSION = "0";
}
