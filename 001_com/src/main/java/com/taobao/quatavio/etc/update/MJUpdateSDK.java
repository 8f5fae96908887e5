package com.taobao.quatavio.etc.update;

import com.taobao.update.UpdateBuilder;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.framework.UpdateRuntime;

/**
 * The app's update SDK as MJUpdateManager builds it: puts the update sources in place, checks at
 * start when asked to, and checks again each time the app comes back to the foreground.
 */
public class MJUpdateSDK {

    private final UpdateBuilder builder;
    private volatile boolean initialized;
    private volatile boolean inBackground;

    public MJUpdateSDK(UpdateBuilder builder) {
        this.builder = builder;
    }

    /** Sets up the sources for the builder's app; with "check on start-up" a check runs now. */
    public void init(UpdateBuilder builder) {
        UpdateDataSource.getInstance().init(builder.config);
        initialized = true;
        if (builder.checkUpdateOnStartup) {
            UpdateDataSource.getInstance().startUpdate(false, false);
        }
    }

    /** Back from the background: the APK update is checked again. */
    public void onForeground() {
        boolean wasInBackground = inBackground;
        inBackground = false;
        if (initialized && wasInBackground && builder.apkUpdate) {
            UpdateRuntime.execute(new Runnable() {
                @Override
                public void run() {
                    UpdateDataSource.getInstance().startUpdate(false, false);
                }
            });
        }
    }

    public void onBackground() {
        inBackground = true;
    }

    /** The app is closing: no further checks. */
    public void onExit() {
        initialized = false;
    }
}
