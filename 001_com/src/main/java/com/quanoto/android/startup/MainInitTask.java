package com.quanoto.android.startup;

import android.app.Application;

import com.quanoto.android.android4login.LoginApplication;
import com.quanoto.android.android4login.broadcast.LoginBroadcastHelper;
import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.startup.broadcast.LoginStateReceiver;
import com.taobao.taopai.TBNavAdapterImpl;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.embed.UserSessionSupport;

import java.util.HashMap;

public class MainInitTask extends InheritTaggedTask {
    @Override
    public void run(Application application, HashMap<String, Object> extraArgs) {
        LoginBroadcastHelper.registerLoginReceiver(LoginApplication.getApplication(), new LoginStateReceiver());
        // The video pages read their image, navigation and sign-in adapters from TPAdapterInstance.
        TPAdapterInstance.mImageAdapter = ImageSupport.getInstance();
        TPAdapterInstance.mNavAdapter = new TBNavAdapterImpl();
        TPAdapterInstance.mLoginAdapter = UserSessionSupport.getInstance();
    }

    @Override
    public String provideTagName() {
        return "MainInitTask";
    }
}
