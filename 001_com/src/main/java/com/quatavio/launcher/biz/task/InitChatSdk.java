/*
 * Startup task whose run does nothing but log its class name at warning level under initTask,
 * leaving application and extra untouched.
 */
package com.quatavio.launcher.biz.task;

import android.app.Application;
import android.util.Log;

import com.quatavio.launcher.api.task.TaggedTask;

import java.util.HashMap;

public class InitChatSdk extends TaggedTask {
    public static final String TAG = "InitChatSdk";

    public InitChatSdk(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extra) {
        Log.w("initTask","InitChatSdk");
    }
}
