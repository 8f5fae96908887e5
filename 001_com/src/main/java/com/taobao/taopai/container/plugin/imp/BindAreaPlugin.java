package com.taobao.taopai.container.plugin.imp;

import com.taobao.taopai.container.plugin.IPlugin;

/**
 * Hands the camera area of the recording page on to the session's observers: the page posts the
 * area (a map of the view and its left, top, right and bottom insets) whenever it changes, and
 * this plugin answers with it.
 */
public class BindAreaPlugin extends AbstractRecordPlugin {

    @Override
    public String getName() {
        return "plugin_bindArea";
    }

    @Override
    public void excute(Object param, IPlugin.PluginCallback callback) {
        if (callback != null) {
            callback.callback(param);
        }
    }
}
