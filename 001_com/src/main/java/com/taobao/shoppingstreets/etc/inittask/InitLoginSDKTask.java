/*
 * A launcher task with a fixed tag and a UTPageName constant that holds the page name
 * "Page_MJLogin".
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;

import java.util.HashMap;

public class InitLoginSDKTask extends TaggedTask {

    public static final String TAG = "InitLoginSDKTask";
    public static final String UTPageName = "Page_MJLogin";

    public InitLoginSDKTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
    }

}
