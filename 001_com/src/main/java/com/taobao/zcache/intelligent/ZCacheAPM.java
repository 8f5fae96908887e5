/*
 * Reads a string from the APM app preferences. It returns defaultValue when the preferences cannot
 * be obtained.
 */
package com.taobao.zcache.intelligent;

import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IAppPreferences;

class ZCacheAPM {
  public static String getString(final String keyString, final String defaultValue) {
    IAppPreferences appPreferences = null;
    try {
      appPreferences = ApmManager.getAppPreferences();
    } catch (Exception e) {
    }
    if (appPreferences == null) {
      return defaultValue;
    }
    return appPreferences.getString(keyString, defaultValue);
  }
}
