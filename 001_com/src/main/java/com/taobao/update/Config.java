package com.taobao.update;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/** The app's update settings. */
public class Config {
    /** Pages over which no update dialog is shown (class names); shared by all configs. */
    public static List<String> blackDialogActivity = new ArrayList<>();

    public Application application;
    public String ttid;
    public String group;
    public String appName;
    public int logoResourceId;
    public boolean foregroundRequest;
    public boolean popDialogBeforeInstall;
    public boolean autoStart;
    public long delayedStartTime;
    public Class<?> uiConfirmClass;
    public boolean isOutApk;

    public Config(Application application) {
        this.application = application;
    }
}
