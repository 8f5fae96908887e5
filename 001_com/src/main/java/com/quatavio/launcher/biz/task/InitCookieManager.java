/*
 * Startup task whose run writes one warning log line, tag initTask, naming this class; it reads
 * neither the application nor the extra map.
 */
package com.quatavio.launcher.biz.task;

import android.app.Application;
import android.util.Log;

import com.quatavio.launcher.api.task.TaggedTask;

import java.util.HashMap;

public class InitCookieManager extends TaggedTask {
    public static final String TAG = "InitCookieManager";

    public InitCookieManager(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extra) {
        Log.w("initTask","InitCookieManager");
    }
}
