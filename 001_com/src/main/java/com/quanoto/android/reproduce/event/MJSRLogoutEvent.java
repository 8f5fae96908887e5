/*
 * Tagged task that, when run, reports a logout to the reproduce manager by dispatching false; its
 * application and map arguments are not used.
 */
package com.quanoto.android.reproduce.event;

import android.app.Application;

import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.reproduce.MJSceneReproduceManager;

import java.util.HashMap;

public class MJSRLogoutEvent  extends InheritTaggedTask {
    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        MJSceneReproduceManager.getInstance().dispatchLoginEvent(false);
    }

    @Override
    public String provideTagName() {
        return "MJSRLogoutEvent";
    }

}
