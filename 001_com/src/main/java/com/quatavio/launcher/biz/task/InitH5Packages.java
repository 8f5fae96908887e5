/*
 * Startup task whose run just logs this class name as a warning tagged initTask, without reading
 * the application or the extra map.
 */
package com.quatavio.launcher.biz.task;

import android.app.Application;
import android.util.Log;

import com.quatavio.launcher.api.task.TaggedTask;

import java.util.HashMap;

public class InitH5Packages extends TaggedTask {
    public static final String TAG = "InitH5Packages";

    public InitH5Packages(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extra) {
        Log.w("initTask","InitH5Packages");
    }
}
