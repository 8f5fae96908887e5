/*
 * Startup task that, when run, submits startup statistics for the given application and ignores
 * its params map.
 */
package com.quatavio.launcher.biz.task;

import android.app.Application;

import com.quatavio.launcher.api.task.TaggedTask;
import com.quanoto.android.biz.statistics.Startups;

import java.util.HashMap;

public class InitStatisticsSubmit extends TaggedTask {
    public static final String TAG = "InitStatisticsSubmit";

    public InitStatisticsSubmit(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        Startups.submitStatistics(application);
    }
}
