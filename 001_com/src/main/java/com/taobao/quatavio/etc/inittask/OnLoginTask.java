/*
 * A launcher task whose run passes the static CommonApplication.application, not the application
 * argument, to AgooUserInfoInitConfig.updateUserState and reads nothing from extra.
 */
package com.taobao.quatavio.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.service.accs.init.AgooUserInfoInitConfig;

import java.util.HashMap;

/**
 * Login counterpart of {@link OnLogoutTask}: binds the signed-in user to tracking and push.
 */
public class OnLoginTask extends TaggedTask {
    public static final String TAG = "OnLoginTask";

    public OnLoginTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extra) {
        // Depends on CommonApplication.application being set before this task runs; if it is still
        // null, null is what updateUserState gets.
        AgooUserInfoInitConfig.updateUserState(CommonApplication.application);
    }
}
