/* Stand-in for the APM SDK (com.taobao.monitor.* parts not in the tree): keeps settings and page properties in memory; it measures and uploads nothing. */
package com.taobao.monitor.adapter;

import android.app.Application;

import com.taobao.application.common.ApmManager;

import java.util.HashMap;
import java.util.Map;

/** Starts the APM for an app: keeps the parameters and starts the app-state watcher. */
public class OtherAppApmInitiator {
    /** The parameters of the last init. */
    public static volatile Map<String, Object> params;

    public void init(Application application, HashMap<String, Object> parameters) {
        params = parameters == null ? new HashMap<String, Object>() : new HashMap<String, Object>(parameters);
        ApmManager.init(application);
    }
}
