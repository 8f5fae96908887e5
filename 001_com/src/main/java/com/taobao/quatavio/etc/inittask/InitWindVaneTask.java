package com.taobao.quatavio.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.shoppingstreets.etc.initJob.InitWindVaneJob;

import java.util.HashMap;

/**
 * Start-up task of the task graph that runs InitWindVaneJob, the same work under the init-job frame.
 */
public class InitWindVaneTask extends TaggedTask {
    public static final String TAG = "InitWindVaneTask";

    public InitWindVaneTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extra) {
        new InitWindVaneJob().execute((String) extra.get("process"));
    }
}
