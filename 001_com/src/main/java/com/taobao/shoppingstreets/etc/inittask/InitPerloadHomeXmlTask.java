/*
 * Inflates the activity_main layout once with no parent and discards the resulting view, so the
 * task's only effect is the inflation work itself.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;
import android.view.LayoutInflater;

import com.quatavio.launcher.api.task.TaggedTask;

import java.util.HashMap;

public class InitPerloadHomeXmlTask extends TaggedTask {
    public final static String TAG = "InitPerloadHomeXmlTask";
    public InitPerloadHomeXmlTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> paramsHashMap) {
        LayoutInflater.from(application).inflate(com.taobao.shoppingstreets.R.layout.activity_main, null);
    }
}
