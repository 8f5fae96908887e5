/*
 * Process-wide entry point that runs the framework initializer once and then passes module lookups
 * to DefaultPluginManager. The singleton is created only when DefaultInitializer.init returns 0;
 * otherwise getInstance returns null and the next call tries initialization again.
 */
package com.ant.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.core.PluginManager;
import com.ant.blueshield.framework.DefaultInitializer;
import com.ant.blueshield.framework.DefaultPluginManager;
import com.ant.blueshield.framework.IModule;

public class BlueShieldManager {
    private static volatile BlueShieldManager instance = null;
    private PluginManager pluginManager = null;
    private final Context mContext;

    private BlueShieldManager(Context context) {
        mContext = context;
        pluginManager = DefaultPluginManager.getInstance(mContext);
    }

    private static void initDefault() {

    }

    private static int initFramework(Context context, String appKey) {
        //可信管理器单例创建
        int ret = DefaultInitializer.getInstance().init(context, appKey);
        return ret;
    }

    public static BlueShieldManager getInstance(Context context) {
        // Delegates with an empty app key, which DefaultInitializer passes on to
        // ScpNativeBridge.initSI.
        return getInstance(context, "");
    }

    public static BlueShieldManager getInstance(Context context, String appKey) {
        if (instance == null) {
            synchronized (BlueShieldManager.class) {
                if (instance == null) {
                    // Both the initializer and the manager receive the application context, so a
                    // passed Activity is not kept by this class.
                    int code = initFramework(context.getApplicationContext(), appKey);
                    if (code == BlueShieldErrorCode.ERROR_CODE_OK) {
                        instance = new BlueShieldManager(context.getApplicationContext());
                    }
                }
            }
        }
        // Once the instance is set, later calls ignore their context and appKey arguments.
        return instance;
    }

    public IModule getModule(Class<?> interfaceClass) {
        return pluginManager.getModule(interfaceClass);
    }

    public String getVersion() {
        return "10.0.0";
    }

}
