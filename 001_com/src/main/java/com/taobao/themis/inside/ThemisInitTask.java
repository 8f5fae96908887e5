package com.taobao.themis.inside;

import android.app.Application;

import com.quanoto.android.api.task.InheritTaggedTask;
import com.taobao.themis.inside.adapter.TMSMonitorImpl;
import com.taobao.themis.inside.adapter.TMSUserTrackerImpl;
import com.taobao.themis.inside.wlm.WlmCacheManager;
import com.taobao.themis.kernel.adapter.IMonitorAdapter;
import com.taobao.themis.kernel.adapter.IUserTrackerAdapter;
import com.taobao.themis.kernel.manager.TMSAdapterManager;

import java.util.HashMap;

/**
 * Start-up task of the Themis container; MJAppInitTaskGenerator runs it in the create stage after
 * MegaInitTask. It gives the container the app's tracking and monitor adapters and starts the Weex
 * WLM cache, whose switches and records are Mega abilities.
 */
public class ThemisInitTask extends InheritTaggedTask {

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        TMSAdapterManager.register(IUserTrackerAdapter.class, new TMSUserTrackerImpl());
        TMSAdapterManager.register(IMonitorAdapter.class, new TMSMonitorImpl());
        WlmCacheManager.createInstance(application).init();
    }

    @Override
    public String provideTagName() {
        return "ThemisInitTask";
    }
}
