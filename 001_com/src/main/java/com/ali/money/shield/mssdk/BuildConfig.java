package com.ali.money.shield.mssdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ali.money.shield.mssdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "internal";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "5.0.0.0-SNAPSHOT";
  public static final long X = 1514364930628L;
}
