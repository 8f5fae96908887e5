package com.quanoto.android.miaojie_compat.h5common;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.quanoto.android.miaojie_compat.h5common.jsbridge.WVOrderJs;

public class WebJsPlugin {
    public static void init() {
        // Registers WVOrderJs under the plugin name "TBMiaojie", which page scripts call it by.
        WVPluginManager.registerPlugin("TBMiaojie", WVOrderJs.class);
    }


}
