/*
 * Registers three WindVane JS bridge plugins under the names pages use to call them, and adds the
 * JSBridgeAuthAop preprocessor. It then marks "InitJsPlugin" done in InitJobMap.
 */
package com.taobao.quatavio.etc.initJob;

import android.taobao.windvane.jsbridge.WVJsbridgeService;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.manager.JSBridgeAuthAop;
import com.taobao.quatavio.manager.WVNativeApiPlugin;
import com.taobao.quatavio.manager.WVOrderJs;
import com.taobao.quatavio.utils.WVUserTrack;

public class InitJsPlugin extends BaseInitJob {
    private void initJsPlugin(){
        // The first argument is the name JavaScript uses to reach the plugin class. Renaming it
        // breaks any page that still calls the old name.
        WVPluginManager.registerPlugin("TBMiaojie", WVOrderJs.class);
        WVPluginManager.registerPlugin("WVTBUserTrack",  WVUserTrack.class);
        WVPluginManager.registerPlugin("WVNative", WVNativeApiPlugin.class);
        /* js权限校验 */
        WVJsbridgeService.registerJsbridgePreprocessor(new JSBridgeAuthAop());
    }

    @Override
    public void doTask(String s) {
        initJsPlugin();
        InitJobMap.getInstance().put("InitJsPlugin", true);
    }

    @Override
    public String getName() {
        return "Job_JsPlugin";
    }

}
