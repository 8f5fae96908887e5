/*
 * Passes the application to the MKTHandler singleton's init. The task parameters are ignored, and
 * exceptions propagate to the caller.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.shoppingstreets.powermsg.MKTHandler;

import java.util.HashMap;

public class InitPowermsgTask extends TaggedTask {

    public final static String TAG = "InitPowermsgTask";
    public InitPowermsgTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> paramsHashMap) {
        MKTHandler.getInstance().init(application);
    }
}
