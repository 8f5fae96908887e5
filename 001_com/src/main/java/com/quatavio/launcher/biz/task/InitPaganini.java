/*
 * Startup task that, when run, only logs its class name as an initTask warning, leaving both the
 * application and the extra map unused.
 */
package com.quatavio.launcher.biz.task;

import android.app.Application;
import android.util.Log;

import com.quatavio.launcher.api.task.TaggedTask;

import java.util.HashMap;

public class InitPaganini extends TaggedTask {
    public static final String TAG = "InitPaganini";

    public InitPaganini(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extra) {
        Log.w("initTask","InitPaganini");
    }
}
