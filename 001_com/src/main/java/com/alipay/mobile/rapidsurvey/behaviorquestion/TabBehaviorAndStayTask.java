/*
 * When the launcher switches to a tab that is not the target page, the stay task stops and returns
 * false. A change to the target tab, and every other event, go to BehaviorAndStayTask.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/** 行为+停留（tab）：as BehaviorAndStayTask on a launcher tab; ends when another tab is chosen. */
public class TabBehaviorAndStayTask extends BehaviorAndStayTask {

    public TabBehaviorAndStayTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
        mEventFilter.addEvent("com.alipay.mobile.LAUNCHER_TAB_CHANGED");
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("com.alipay.mobile.LAUNCHER_TAB_CHANGED".equals(event.action) && !isTargetPage(event)) {
            stop();
            return false;
        }
        return super.onEvent(event);
    }
}
