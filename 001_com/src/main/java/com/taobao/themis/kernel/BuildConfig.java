package com.taobao.themis.kernel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.taobao.themis.kernel";
  public static final String BUILD_TYPE = "release";
  public static final boolean ENABLE_ASSERT = true;
  public static final String DEPLOY_VERSION = "1.2.0-SNAPSHOT";
  public static final boolean ENABLE_PROFILE = false;
}
