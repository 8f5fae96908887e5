/*
 * A launcher task that registers WindVane JS bridge plugins, binding each bridge name that page
 * scripts call to a native plugin class, and then installs a preprocessor for bridge calls.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVJsbridgeService;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.manager.JSBridgeAuthAop;
import com.taobao.quatavio.manager.MJRunTimePermission;
import com.taobao.quatavio.manager.MJWVShare;
import com.taobao.quatavio.manager.WVDevice;
import com.taobao.quatavio.manager.WVMJPublisherApiPlugin;
import com.taobao.quatavio.manager.WVNativeApiPlugin;
import com.taobao.quatavio.manager.WVOrderJs;
import com.taobao.quatavio.manager.WVScan;
import com.taobao.quatavio.utils.WVUserTrack;

import java.util.HashMap;

public class InitJsPluginTask extends TaggedTask {

    public static final String TAG = "InitJsPluginTask";

    public InitJsPluginTask(String name) {
        super(name);
    }

    private void initJsPlugin() {
        // The string names are the keys that scripts use to reach these plugins, so renaming one
        // here breaks any page that still calls the old name.
        WVPluginManager.registerPlugin("TBMiaojie", WVOrderJs.class);
        WVPluginManager.registerPlugin("MJScan", WVScan.class);
        WVPluginManager.registerPlugin("MJDevice", WVDevice.class);
        WVPluginManager.registerPlugin("MJShare", MJWVShare.class);
        WVPluginManager.registerPlugin("WVTBUserTrack", WVUserTrack.class);
        WVPluginManager.registerPlugin("WVNative", WVNativeApiPlugin.class);
        WVPluginManager.registerPlugin("MJPublisher", WVMJPublisherApiPlugin.class);
        WVPluginManager.registerPlugin("TBRunTimePermission", MJRunTimePermission.class);
        // JSBridgeAuthAop is registered as a preprocessor, so it sees bridge calls before they
        // reach the plugins registered above.
        WVJsbridgeService.registerJsbridgePreprocessor(new JSBridgeAuthAop());
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        initJsPlugin();
    }
}
