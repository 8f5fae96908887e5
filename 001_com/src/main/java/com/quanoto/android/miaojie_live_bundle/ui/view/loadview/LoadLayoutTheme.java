/*
 * Selects the colour scheme that each load-state panel's setTheme applies.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view.loadview;

public enum LoadLayoutTheme {
  /**
   * 亮色
   */
  LIGHT,
  /**
   * 暗色
   */
  DARK
}
