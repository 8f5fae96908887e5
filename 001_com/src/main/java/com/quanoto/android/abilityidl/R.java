package com.quanoto.android.abilityidl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
