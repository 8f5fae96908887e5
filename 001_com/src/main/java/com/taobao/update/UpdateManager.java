package com.taobao.update;

import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.framework.UpdateRuntime;

/** Starts the update SDK: the runtime, the data source and, when asked, a first check. */
public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /** Sets up the SDK for the config's application; with autoStart a check runs (and finds nothing). */
    public void init(Config config, boolean listenForegroundAndBackground) {
        if (config == null || config.application == null) {
            return;
        }
        UpdateRuntime.init(config.application, config);
        UpdateDataSource.getInstance().init(config);
        if (config.autoStart) {
            UpdateRuntime.execute(() -> UpdateDataSource.getInstance().startUpdate(false, false));
        }
    }
}
