/*
 * Startup task that pre-initializes QT analytics. It reads the app key and primary domain from the
 * application's manifest meta-data and calls QTManager.preInit with them on the main thread.
 */
package com.quanoto.android.megability_ut_kit;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.megability_qt.QTManager;
import com.quanoto.android.megability_ut_kit.utils.MetaDataUtils;

import java.util.HashMap;

/**
 * UT preinit
 */

public class UTInitTask extends InheritTaggedTask {
    @Override
    public void run(Application application,
            HashMap<String, Object> hashMap) {
        // Posting to the main looper makes run return at once; the meta-data reads and preInit
        // happen later on the main thread, whatever thread runs the task.
        new Handler(Looper.getMainLooper()).post(() -> {
            String key = MetaDataUtils
                    .getMetaDataByName(application, QTConstant.utAppKey);
            String primaryDomain = MetaDataUtils
                    .getMetaDataByName(application, QTConstant.utPrimaryDomain);
            QTManager.getInstance().preInit(application, primaryDomain, "", key, "");
        });
    }

    @Override
    public String provideTagName() {
        // Tag that identifies this task to the task framework.
        return "UTInitTask";
    }
}
