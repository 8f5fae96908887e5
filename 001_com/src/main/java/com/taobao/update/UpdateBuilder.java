package com.taobao.update;

import com.taobao.update.adapter.UpdateMonitor;

/** What an update SDK instance does: which updates it handles and whether it checks at start. */
public class UpdateBuilder {
    public final Config config;
    public boolean apkUpdate;
    public boolean checkUpdateOnStartup;
    public UpdateMonitor monitor;

    public UpdateBuilder(Config config) {
        this.config = config;
    }

    public UpdateBuilder enableApkUpdate() {
        apkUpdate = true;
        return this;
    }

    public UpdateBuilder enableMonitor(UpdateMonitor monitor) {
        this.monitor = monitor;
        return this;
    }

    public UpdateBuilder enableCheckUpdateOnStartup() {
        checkUpdateOnStartup = true;
        return this;
    }
}
