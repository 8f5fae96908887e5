/*
 * Runs a resource update through the shared ResourceUpdateManager each time this Android service
 * receives a start request. The static startService only builds the intent and starts the service,
 * logging any exception instead of throwing it. onCreate fetches the manager before any start
 * command arrives, and onStartCommand returns START_STICKY so the system may recreate the service
 * after killing it; binding is not supported.
 */
package com.taobao.quatavio.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.taobao.quatavio.manager.ResourceUpdateManager;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;

public class ResourceUpdateService extends Service {
    private static final String Tag = "ResourceUpdateService";

    public static void startService(Context context){
        try {
            OrangeConfigUtil.getConfig("H5LocalInterceptNew","1");
            // the config value is read but local intercept is always on
            boolean isOpenLocalIntercept = true;

            LogUtil.logD(Tag, "isOpenLocalIntercept :" + isOpenLocalIntercept);

            Intent intentres = new Intent(context,ResourceUpdateService.class);
            // If the service is already running, onCreate is skipped and only onStartCommand runs
            // again, so each call triggers another update.
            context.startService(intentres);
        }catch (Exception e){
            LogUtil.logE(Tag,"start service Exception :" + e.toString());
        }
    }

    public ResourceUpdateManager manager;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logD(Tag,"ResourceUpdateService onCreate");
        // onCreate always runs before the first onStartCommand, so manager is set by the time
        // excuteResourceUpdate is called.
        manager = ResourceUpdateManager.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logD(Tag,"ResourceUpdateService onStartCommand");
        manager.excuteResourceUpdate();
        // A sticky restart may deliver a null intent, but this method never reads the intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logD(Tag,"ResourceUpdateService onDestroy");
    }

}
