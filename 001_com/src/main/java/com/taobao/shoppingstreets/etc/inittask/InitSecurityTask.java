/*
 * Startup task that runs the app's security initialisation with the given application, catching
 * any Exception so a failure is logged under the "InitSecurityJob" tag and startup continues.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;
import android.util.Log;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.utils.InitializationSecurity;

import java.util.HashMap;

/**
 * 安全防护
 */
public class InitSecurityTask extends TaggedTask {

    public final static String TAG = "InitSecurityTask";

    public InitSecurityTask(String pInitTaskId) {
        super(pInitTaskId);
    }

    @Override
    public void run(Application pApplication, HashMap<String, Object> pConfig) {
        try {
            InitializationSecurity.initSecurity(pApplication);
        } catch (Exception e) {
            Log.e("InitSecurityJob", "Init throws exception", e);
        }
    }
}
