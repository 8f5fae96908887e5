package com.taobao.quatavio.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.shoppingstreets.etc.initJob.InitWeexJob;

import java.util.HashMap;

/**
 * Start-up task of the task graph that runs InitWeexJob, the same work under the init-job frame.
 */
public class InitWeexTask extends TaggedTask {
    public static final String TAG = "InitWeexTask";

    public InitWeexTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extra) {
        new InitWeexJob().execute((String) extra.get("process"));
    }
}
