package com.google.ar.sceneform.sceneform;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.google.ar.sceneform.sceneform";
  public static final String BUILD_TYPE = "release";
}
