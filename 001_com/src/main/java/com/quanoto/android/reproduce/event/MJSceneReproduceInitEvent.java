/*
 * Startup task that prepares the reproduce manager. It binds the application first, then registers
 * four processors: route, password, floating-back flag and report. Each processor inspects later
 * intents and may create tasks.
 */
package com.quanoto.android.reproduce.event;

import android.app.Application;

import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.reproduce.MJSceneReproduceManager;
import com.quanoto.android.reproduce.processor.MJFloatingBackFlagProcessor;
import com.quanoto.android.reproduce.processor.MJJulangReportProcessor;
import com.quanoto.android.reproduce.processor.MJPasswordProcessor;
import com.quanoto.android.reproduce.processor.MJSRRouteProcessor;

import java.util.HashMap;

public class MJSceneReproduceInitEvent extends InheritTaggedTask {
    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        // The application is bound before any processor is added, so the manager holds it by the
        // time processors are registered.
        MJSceneReproduceManager.getInstance().bindApp(application);

        MJSceneReproduceManager.getInstance().addProcessor(new MJSRRouteProcessor());
        MJSceneReproduceManager.getInstance().addProcessor(new MJPasswordProcessor());
        MJSceneReproduceManager.getInstance().addProcessor(new MJFloatingBackFlagProcessor());
        MJSceneReproduceManager.getInstance().addProcessor(new MJJulangReportProcessor());
    }

    @Override
    public String provideTagName() {
        return "MJSceneReproduceInit";
    }
}
