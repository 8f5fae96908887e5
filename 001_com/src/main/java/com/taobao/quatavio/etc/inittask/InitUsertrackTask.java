package com.taobao.quatavio.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.shoppingstreets.etc.initJob.InitUsertrackJob;

import java.util.HashMap;

/**
 * Start-up task of the task graph that runs InitUsertrackJob, the same work under the init-job frame.
 */
public class InitUsertrackTask extends TaggedTask {
    public static final String TAG = "InitUsertrackTask";

    public InitUsertrackTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extra) {
        new InitUsertrackJob().execute((String) extra.get("process"));
    }
}
