/*
 * Runs as a tagged startup task. It registers a LoginStateReceiver for login broadcasts on the
 * login module's application object, then fills the static image and navigation adapter slots of
 * TPAdapterInstance.
 */
package com.quanoto.android.startup;

import android.app.Application;

import com.quanoto.android.android4login.LoginApplication;
import com.quanoto.android.android4login.broadcast.LoginBroadcastHelper;
import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.startup.broadcast.LoginStateReceiver;
import com.taobao.taopai.TBNavAdapterImpl;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.embed.ImageSupport;

import java.util.HashMap;

public class MainInitTask extends InheritTaggedTask {
    @Override
    public void run(Application application, HashMap<String, Object> extraArgs) {
        // The receiver is registered on LoginApplication's application rather than on the
        // application argument passed to run.
        LoginBroadcastHelper.registerLoginReceiver(LoginApplication.getApplication(), new LoginStateReceiver());
        // The video pages show images and navigate through the adapters in TPAdapterInstance.
        TPAdapterInstance.mImageAdapter = ImageSupport.getInstance();
        TPAdapterInstance.mNavAdapter = new TBNavAdapterImpl();
    }

    @Override
    public String provideTagName() {
        // Returns the tag this task is identified by, which matches the class name.
        return "MainInitTask";
    }
}
