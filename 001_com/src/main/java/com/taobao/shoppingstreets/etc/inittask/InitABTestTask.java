/*
 * A launcher task that initializes UTABTest with a configuration built from global state: debug
 * mode follows GlobalVar.isDebug, the environment is chosen from GlobalVar.mode, and the method is
 * fixed to push.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.UTABTest;
import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.etc.GlobalVar;

import java.util.HashMap;

public class InitABTestTask extends TaggedTask {

    public static final String TAG = "InitABTestTask";

    public InitABTestTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        // Only a case-insensitive match of "prod" selects Product, and any other mode, such as
        // "dev", falls to Prepare. InitBaseParamsTask sets mode to "prod", so after it this call
        // picks Product.
        UTABTest.initialize(application,
                UTABTest.newConfigurationBuilder()
                        .setDebugEnable(GlobalVar.isDebug)
                        .setEnvironment(GlobalVar.mode.equalsIgnoreCase("prod") ? UTABEnvironment.Product : UTABEnvironment.Prepare)
                        .setMethod(UTABMethod.Push)
                        .create());
    }
}
