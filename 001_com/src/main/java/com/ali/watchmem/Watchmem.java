/*
 * Sets the library up once per process: the first init stores the application and its base context
 * in Global and registers the lifecycle callbacks that feed activities to the manager, and later
 * calls do nothing.
 */
package com.ali.watchmem;

import android.app.Application;

import com.ali.watchmem.core.WatchmemActivityManager;
import com.ali.watchmem.core.WatchmemLifeCycle;
import com.ali.watchmem.global.Global;

public class Watchmem {
    private static boolean initialized = false;

    public static void init(Application application){
        if (!initialized) {
            // The flag is set before the setup steps, so a repeated init never registers a second
            // set of callbacks.
            initialized = true;
            // 初始化内部全局变量
            Global global = Global.getInstance();
            global.setApplication(application);
            global.setContext(application.getBaseContext());
            application.registerActivityLifecycleCallbacks(new WatchmemLifeCycle());
        }
}

    //设置退出Activity时的反馈
    public static void setForceFinishActivityCallback(WatchmemActivityManager.ForceFinishActivityCallback callback){
        WatchmemActivityManager.getInstance().setForceFinishActivityCallback(callback);
    }
}
