package com.welneria.miapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.miamiherald.droid.nuevo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "com.miamiherald.droid.nuevo";
  public static final int VERSION_CODE = 5001801;
  public static final String VERSION_NAME = "5.18.1";
}
