/*
 * Calls Patrons.init with the application and a null second argument. No result is checked, and
 * any exception propagates to the caller.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import com.alibaba.android.patronus.Patrons;
import com.quatavio.launcher.api.task.TaggedTask;

import java.util.HashMap;

public class InitPatronsTask extends TaggedTask {

    public final static String TAG = "InitPatronsTask";
    public InitPatronsTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> paramsHashMap) {
        Patrons.init(application, null);
    }
}
