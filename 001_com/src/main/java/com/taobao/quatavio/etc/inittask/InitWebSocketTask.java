/*
 * Launcher task whose run starts the MJWxWebSocketManager singleton. It does not use the
 * application or extra arguments.
 */
package com.taobao.quatavio.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.aliweex.debug.MJWxWebSocketManager;

import java.util.HashMap;

public class InitWebSocketTask extends TaggedTask {

    public static final String TAG = InitWebSocketTask.class.getSimpleName();

    public InitWebSocketTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extra) {
        MJWxWebSocketManager.getInstance().start();
    }
}
