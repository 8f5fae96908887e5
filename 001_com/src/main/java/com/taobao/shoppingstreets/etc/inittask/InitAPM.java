/*
 * A launcher task that starts MTAppApmManager with the application and with the process name taken
 * from the "process" entry of the params map.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.application.MTAppApmManager;

import java.util.HashMap;

public class InitAPM extends TaggedTask {

    public static final String TAG = "InitAPM";

    public InitAPM(String name) {
        super(name);
    }

    private static final String[] bizPages=new String[]{
            "MJOrderActivity","MJAstoreFragment"};

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        // The entry is cast to String; if the launcher leaves that key out, null is passed on.
        MTAppApmManager.init(application, (String) params.get("process"));
    }

}
