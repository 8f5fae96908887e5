package com.taobao.quatavio.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.etc.initJob.LazyInitWXJob;

import java.util.HashMap;

/**
 * Start-up task of the task graph that runs LazyInitWXJob, the same work under the init-job frame.
 */
public class LazyInitWXTask extends TaggedTask {
    public static final String TAG = "LazyInitWXTask";

    public LazyInitWXTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extra) {
        new LazyInitWXJob().execute((String) extra.get("process"));
    }
}
