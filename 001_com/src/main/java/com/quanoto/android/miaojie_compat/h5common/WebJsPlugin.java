/*
 * Registers JavaScript bridge classes with the WindVane plugin manager, each under a fixed name
 * that page scripts use to reach that class. Only init does any work, and it makes eight
 * name-to-class registrations.
 */
package com.quanoto.android.miaojie_compat.h5common;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.quanoto.android.miaojie_compat.h5common.jsbridge.WVOrderJs;
import com.taobao.quatavio.manager.MJRunTimePermission;
import com.taobao.quatavio.manager.MJWVShare;
import com.taobao.quatavio.manager.WVDevice;
import com.taobao.quatavio.manager.WVMJPublisherApiPlugin;
import com.taobao.quatavio.manager.WVNativeApiPlugin;
import com.taobao.quatavio.manager.WVScan;
import com.taobao.quatavio.utils.WVUserTrack;

public class WebJsPlugin {
    public static void init() {
        // TBMiaojie maps to the order bridge in this package. The remaining classes come from the
        // com.taobao.quatavio packages.
        WVPluginManager.registerPlugin("TBMiaojie", WVOrderJs.class);
        // The app's other page bridges, under the names the older start gave them.
        WVPluginManager.registerPlugin("MJScan", WVScan.class);
        WVPluginManager.registerPlugin("MJDevice", WVDevice.class);
        WVPluginManager.registerPlugin("MJShare", MJWVShare.class);
        WVPluginManager.registerPlugin("WVTBUserTrack", WVUserTrack.class);
        WVPluginManager.registerPlugin("WVNative", WVNativeApiPlugin.class);
        WVPluginManager.registerPlugin("MJPublisher", WVMJPublisherApiPlugin.class);
        WVPluginManager.registerPlugin("TBRunTimePermission", MJRunTimePermission.class);
    }


}
