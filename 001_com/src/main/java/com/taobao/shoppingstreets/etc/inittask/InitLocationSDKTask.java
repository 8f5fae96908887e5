/*
 * A launcher task that initializes the LocationManager singleton with the application.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.utils.LocationManager;

import java.util.HashMap;

public class InitLocationSDKTask extends TaggedTask {

    public static final String TAG = "InitLocationSDKTask";

    public InitLocationSDKTask(String name) {
        super(name);
    }


    private void initLocationSDK(Application application) {
        LocationManager.getInstance().init(application);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        // Any exception from the location setup is printed and does not propagate out of run, so a
        // failure here ends quietly.
        try {
            initLocationSDK(application);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
