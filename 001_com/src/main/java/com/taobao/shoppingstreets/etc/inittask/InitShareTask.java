/*
 * Startup task that initialises third-party sharing through ShareInit, passing the static
 * CommonApplication.application rather than the Application handed to run.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.ShareInit;
import com.taobao.quatavio.application.CommonApplication;

import java.util.HashMap;

/**
 * 三方分享初始化
 */
public class InitShareTask extends TaggedTask {

    public final static String TAG = "InitShareTask";

    public InitShareTask(String pInitTaskId) {
        super(pInitTaskId);
    }

    @Override
    public void run(Application pApplication, HashMap<String, Object> pConfig) {
        ShareInit.init(CommonApplication.application);
    }
}
