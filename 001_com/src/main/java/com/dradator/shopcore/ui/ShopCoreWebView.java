package com.dradator.shopcore.ui;

import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.CoreAndroid;

/**
 * The Cordova web view of CordovaFragment, with the document-event sender that the fragment calls
 * (the served library keeps its own sendJavascriptEvent private).
 */
public class ShopCoreWebView extends CordovaWebViewImpl {

    public ShopCoreWebView(CordovaWebViewEngine engine) {
        super(engine);
    }

    /** Fires the document event on the page through Cordova's core plugin, as the library does for pause/resume. */
    public void sendJavascriptEvent(String event) {
        CoreAndroid appPlugin = (CoreAndroid) getPluginManager().getPlugin(CoreAndroid.PLUGIN_NAME);
        if (appPlugin != null) {
            appPlugin.fireJavascriptEvent(event);
        }
    }
}
