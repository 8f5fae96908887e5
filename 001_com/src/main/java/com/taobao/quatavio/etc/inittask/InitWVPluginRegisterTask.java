package com.taobao.quatavio.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.shoppingstreets.etc.initJob.InitWVPluginRegister;

import java.util.HashMap;

/**
 * Start-up task of the task graph that runs InitWVPluginRegister, the same work under the init-job frame.
 */
public class InitWVPluginRegisterTask extends TaggedTask {
    public static final String TAG = "InitWVPluginRegisterTask";

    public InitWVPluginRegisterTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extra) {
        new InitWVPluginRegister().execute((String) extra.get("process"));
    }
}
