/*
 * A launcher task that sets up HaloEngine with a global config; run delegates to the private init,
 * which builds that config and installs it.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.HaloEngineGlobalConfig;
import com.alibaba.android.halo.base.plugin.UserTrackAdapter;
import com.alibaba.android.halo.monitor.sender.ArmsMonitorSenderAdapter;
import com.quatavio.launcher.api.task.TaggedTask;

import java.util.HashMap;

public class InitAStoreTask extends TaggedTask {

    public static final String TAG = "InitAStoreTask";

    public InitAStoreTask(String name) {
        super(name);
    }

    private void init(Application application) {
        // Debug is set to false whatever the build type; the monitor adapter is bound to the
        // application passed in, while the track adapter is built without a context.
        HaloEngine.initialize(new HaloEngineGlobalConfig.Builder()
                .setDebug(false)
                .setMonitorAdapter(new ArmsMonitorSenderAdapter(application))
                .setTrackAdapter(new UserTrackAdapter())
                .build());
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        init(application);
    }

}
