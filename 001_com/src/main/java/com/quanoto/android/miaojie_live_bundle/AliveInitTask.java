/*
 * Start-up task that registers the live audience and anchor routes with LoginCheckerProcessor as
 * pages that need a logged-in user. Its tag name is the class's simple name.
 */
package com.quanoto.android.miaojie_live_bundle;

import android.app.Application;
import android.util.Log;

import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.modular_framework.processors.LoginCheckerProcessor;

import java.util.HashMap;

public class AliveInitTask extends InheritTaggedTask {

    @Override
    public String provideTagName() {
        return AliveInitTask.class.getSimpleName();
    }

    @Override
    public void run(Application app, HashMap<String, Object> tasks) {
        Log.d("miaojie_im_bundle", "AliveInitTask");
        LoginCheckerProcessor.registerLoginRequiredPage("miaojie://live/audience");
        LoginCheckerProcessor.registerLoginRequiredPage("miaojie://live/anchor");
    }
}
