package com.taobao.pha.core;

import com.taobao.pha.core.utils.FileUtils;

/**
 * Subclasses must supply both NSR scripts; only the PHA script has a default, loaded from the app
 * assets.
 */
public abstract class IPHAAssetsHandler {


  /**
   * Load internal PHA js from the app assets
   */
  public String getPHAJs() {
    return FileUtils.loadAsset("pha-app.js");
  }

  /**
   * Return PHA Render Bundle JS
   */
  public abstract String getNSRBundleJs();

  /**
   * Return NSR Page Render Wrapped JS
   */
  public abstract String getNSRPageRenderJs();
}
