/*
 * A launcher task that hands the application to MMKVHelper.initialize, so MMKVHelper can be used
 * after it runs; the params map is ignored.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.db.MMKVHelper;

import java.util.HashMap;

public class InitMMKVTask extends TaggedTask {

    public static final String TAG = "InitMMKVTask";

    public InitMMKVTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        MMKVHelper.initialize(application);
    }
}
