/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.rapidsurvey.behavior;

import android.app.Activity;

/** A user action the survey SDK watches: what happened, on which page, with its value. */
public class BehaviorEvent {
    public String action;
    public Activity activity;
    public String value;
    public Object extObject;

    public BehaviorEvent(String action, Activity activity, String value) {
        this.action = action;
        this.activity = activity;
        this.value = value;
    }
}
