/*
 * Startup task that only writes a warning log line under initTask naming this class when run; the
 * application and extra arguments are not read there.
 */
package com.quatavio.launcher.biz.task;

import android.app.Application;
import android.util.Log;

import com.quatavio.launcher.api.task.TaggedTask;

import java.util.HashMap;

public class InitNetworkSdkSetting extends TaggedTask {
    public static final String TAG = "InitNetworkSdkSetting";

    public InitNetworkSdkSetting(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extra) {
        Log.w("initTask","InitNetworkSdkSetting");
    }
}
