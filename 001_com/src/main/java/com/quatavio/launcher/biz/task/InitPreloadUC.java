/*
 * Startup task that logs its class name as an initTask warning and then shows a long toast with
 * fixed text. It ignores the extra map.
 */
package com.quatavio.launcher.biz.task;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.quatavio.launcher.api.task.TaggedTask;

import java.util.HashMap;

public class InitPreloadUC extends TaggedTask {
    public static final String TAG = "InitPreloadUC";

    public InitPreloadUC(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extra) {
        Log.w("initTask","InitPreloadUC");
        // Toast.makeText needs a thread with a Looper, so run has to be called on one, such as the
        // main thread.
        Toast.makeText(application.getApplicationContext(), "aaaa", Toast.LENGTH_LONG).show();

    }
}
