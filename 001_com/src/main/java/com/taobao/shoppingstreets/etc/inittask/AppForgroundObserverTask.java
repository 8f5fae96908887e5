/*
 * A launcher task that, when run, hands the application to AppForgroundObserver.init; the params
 * map is ignored, and the name given to the constructor is forwarded to TaggedTask.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.quanoto.android.miaojie_compat.util.AppForgroundObserver;

import java.util.HashMap;

public class AppForgroundObserverTask extends TaggedTask {

    public static final String TAG = "AppForgroundObserverTask";

    public AppForgroundObserverTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        AppForgroundObserver.init(application);
    }
}
