/*
 * Startup task that only stores its task id; its run method does nothing with the application or
 * the config map.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;

import java.util.HashMap;

public class InitTRiverTask extends TaggedTask {

    public final static String TAG = "InitTRiverTask";

    public InitTRiverTask(String pInitTaskId) {
        super(pInitTaskId);
    }

    @Override
    public void run(Application pApplication, HashMap<String, Object> pConfig) {
    }


}
