package com.taobao.pha.core.phacontainer;

/**
 * Each call should produce a separate IWebView, because every PHA activity holds its own instance.
 */
public interface IWebViewFactory {
    /**
     * Return the parameter WebView instance. Every PHA Activity need a WebView instance to show H5 page.
     */
    IWebView newInstance();
}
