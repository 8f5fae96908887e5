package com.quanoto.android.abilityidl.hub;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
