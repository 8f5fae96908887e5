package com.quanoto.android.startup;

import android.app.Application;

import com.quanoto.android.android4login.LoginApplication;
import com.quanoto.android.android4login.broadcast.LoginBroadcastHelper;
import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.startup.broadcast.LoginStateReceiver;

import java.util.HashMap;

public class MainInitTask extends InheritTaggedTask {
    @Override
    public void run(Application application, HashMap<String, Object> extraArgs) {
        LoginBroadcastHelper.registerLoginReceiver(LoginApplication.getApplication(), new LoginStateReceiver());
    }

    @Override
    public String provideTagName() {
        return "MainInitTask";
    }
}
