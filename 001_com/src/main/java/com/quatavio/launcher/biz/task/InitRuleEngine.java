/*
 * Startup task whose run does nothing but log its class name at warning level under initTask; it
 * reads neither the application nor extra.
 */
package com.quatavio.launcher.biz.task;

import android.app.Application;
import android.util.Log;

import com.quatavio.launcher.api.task.TaggedTask;

import java.util.HashMap;

public class InitRuleEngine extends TaggedTask {
    public static final String TAG = "InitRuleEngine";

    public InitRuleEngine(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extra) {
        Log.w("initTask","InitRuleEngine");
    }
}
