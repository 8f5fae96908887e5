/*
 * Hosts two binder services inside one Android service and returns the one that matches the Intent
 * action given to bindService. Android runs onCreate before any onBind, so both services are built
 * there once and onBind only hands out existing instances. The publish manager receives the static
 * uploader override if one was set, and otherwise UploaderCreator.a().
 */
package com.taobao.taopai.workspace.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.RestrictTo;

import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.publish.PublishManagerService;
import com.taobao.taopai.workspace.impl.AssetManagerService;
import com.uploader.export.IUploaderManager;
import com.uploader.export.UploaderCreator;

public class ServiceHostService extends Service {

    public static final String ACTION_BIND_ASSET_MANAGER = "com.taobao.taopai.ACTION_BIND_ASSET_MANAGER";
    public static final String ACTION_BIND_PUBLISH_MANAGER = "com.taobao.taopai.ACTION_BIND_PUBLISH_MANAGER";

    /**
     * Override set through setUploadManager. While it is null, getUploaderManager calls
     * UploaderCreator.a() on every call and does not cache the result.
     */
    private static IUploaderManager sUploadManager;

    public static IUploaderManager getUploaderManager() {
        if (sUploadManager == null) {
            return UploaderCreator.a();
        } else {
            return sUploadManager;
        }
    }

    /**
     * Only affects services created after the call, because onCreate reads the uploader once and
     * passes it to PublishManagerService.
     */
    @RestrictTo(RestrictTo.Scope.TESTS)
    public static void setUploadManager(IUploaderManager uploadManager) {
        sUploadManager = uploadManager;
    }

    private AssetManagerService assets;
    private PublishManagerService publishManager;


    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        // A missing action, or any action other than the two constants, returns null, which
        // refuses the bind.
        if(action == null){
            return null;
        }
        switch (action) {
            case ACTION_BIND_ASSET_MANAGER:
                return assets;
            case ACTION_BIND_PUBLISH_MANAGER:
                return publishManager;

            default:
                return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        assets = new AssetManagerService(this);
        publishManager = new PublishManagerService(this, getUploaderManager(), PublishModuleTracker.TRACKER);
    }
}
