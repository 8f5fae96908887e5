/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.ariver.integration.ipc.server;

import android.app.Activity;
import android.app.ActivityManager;

/** What the kernel knows of a started mini app: the activity class that hosts it and its task. */
public class RVAppRecord {
    private Class<? extends Activity> activityClz;
    private ActivityManager.RunningTaskInfo runningTaskInfo;

    public Class<? extends Activity> getActivityClz() { return activityClz; }

    public ActivityManager.RunningTaskInfo getRunningTaskInfo() { return runningTaskInfo; }
}
