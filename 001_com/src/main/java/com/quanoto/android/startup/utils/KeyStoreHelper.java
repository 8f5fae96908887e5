/*
 * Typed read and write helpers over one MegaKVStorage namespace, MMKV_HOME_BIZCODE, where every
 * value is stored as a string. The getLocalCache overloads convert text back to String, boolean or
 * int and fall back to the caller's default. The guide-tab flag pairs build on put, getLocalCache
 * and remove, and ConfigCenter writes them after its tab-switch query.
 */
package com.quanoto.android.startup.utils;

import android.text.TextUtils;

import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;

public class KeyStoreHelper {
  /**
   * These constants name the namespace and home keys. The methods below pass the namespace as a
   * literal of the same text, so the two must change together.
   */
  public static final String MMKV_HOME_BIZCODE = "MMKV_HOME_BIZCODE";

  public static final String MMKV_HOME_KEY_LOCAL_INDEX = "MMKV_HOME_KEY_LOCAL_INDEX";

  public static final String MMKV_HOME_KEY_REMOTE_INDEX = "MMKV_HOME_KEY_REMOTE_INDEX";

  public static final String MMKV_HOME_KEY_SHUNT_VERSION = "MMKV_HOME_KEY_SHUNT_VERSION";

  public static final String MMKV_HOME_KEY_DESIGNATE_INDEX = "MMKV_HOME_KEY_DESIGNATE_INDEX";

  public static String getLocalCache(String bizKey, String defaultValue) {
    String value = MegaKVStorage.createInstance().getItem("MMKV_HOME_BIZCODE", bizKey).getData();
    if (TextUtils.isEmpty(value))
      return defaultValue;
    return value;
  }

  /**
   * The match is case-insensitive: "TRUE" gives true and "False" gives false. Anything else,
   * including null or "yes", returns the default.
   */
  public static boolean getLocalCache(String bizKey, boolean defaultValue) {
    String value = MegaKVStorage.createInstance().getItem("MMKV_HOME_BIZCODE", bizKey).getData();
    if ("true".equalsIgnoreCase(value))
      return true;
    if ("false".equalsIgnoreCase(value))
      return false;
    return defaultValue;
  }

  /**
   * Empty or null text returns the default, as does unparseable or out-of-range text such as "12a"
   * or "3000000000".
   */
  public static int getLocalCache(String bizKey, int defaultValue) {
    String value = MegaKVStorage.createInstance().getItem("MMKV_HOME_BIZCODE", bizKey).getData();
    if (TextUtils.isEmpty(value))
      return defaultValue;
    try {
      return Integer.parseInt(value);
    } catch (Exception e) {
      return defaultValue;
    }
  }

  public static void remove(String key) {
    MegaKVStorage.createInstance().removeItem("MMKV_HOME_BIZCODE", key);
  }

  public static void put(String key, String value) {
    MegaKVStorage.createInstance().setItem("MMKV_HOME_BIZCODE", key, value);
  }

  /**
   * Each private key below maps to one boolean, written with String.valueOf and read with the
   * boolean getLocalCache. Its default of false also covers a cleared key.
   */
  private static final String AutoJumpToGuideTabKey = "AutoJumpGuideTab";

  public static boolean autoJumpToGuideTab() {
    return getLocalCache(AutoJumpToGuideTabKey, false);
  }

  public static void saveAutoJumpToGuideTab(boolean autoJump) {
    put(AutoJumpToGuideTabKey, String.valueOf(autoJump));
  }

  public static void clearAutoJumpToGuideTab() {
    remove(AutoJumpToGuideTabKey);
  }

  private static final String GuideTabIsSwitchTypeKey = "GuideTabHasSwitch";

  public static boolean guideTabIsSwitchType() {
    return getLocalCache(GuideTabIsSwitchTypeKey, false);
  }

  public static void saveGuideTabHasSwitchType(boolean tabSwitch) {
    put(GuideTabIsSwitchTypeKey, String.valueOf(tabSwitch));
  }

  public static void clearGuideTabHasSwitchType() {
    remove(GuideTabIsSwitchTypeKey);
  }

  private static final String IS_GUIDER_TAB = "IS_GUIDER_TAB";

  public static void saveGuiderTab(boolean isGuiderTab) {
    put(IS_GUIDER_TAB, String.valueOf(isGuiderTab));
  }

  public static boolean isGuiderTab() {
    return getLocalCache(IS_GUIDER_TAB, false);
  }
}
