/*
 * run ignores both arguments and returns at once, so the task does nothing beyond carrying the tag
 * given to its constructor.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;

import java.util.HashMap;

public class InitPerRenderDxTask extends TaggedTask {
    public final static String TAG = "InitPerRenderDxTask";
    public InitPerRenderDxTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> paramsHashMap) {

    }
}
