/*
 * A launcher task that applies an instant patch through InstantPatcher, which is created from the
 * application's base context.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;
import android.os.Build;

import com.android.alibaba.ip.server.InstantPatcher;
import com.quatavio.launcher.api.task.TaggedTask;

import java.util.HashMap;

public class InitInstantPatcher extends TaggedTask {

    public static final String TAG = "InitInstantPatcher";

    public InitInstantPatcher(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        // On API levels below 19, the patch step is skipped entirely and run returns without doing
        // anything.
        if (Build.VERSION.SDK_INT >= 19) {
            InstantPatcher.create(application.getBaseContext()).applyPatch();
        }
    }
}
