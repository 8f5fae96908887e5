/*
 * Handles an H5 page back on the target page. The task reads whether the expected actions matched,
 * stops, and returns whatever the subclass's performBack returns. Back events from other pages
 * return false, and other events go to BehaviorMatchTask.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/** 行为+返回（H5）：as the native one, on the H5 container's page back of the target url. */
public abstract class AbstractH5BehaviorAndBackTask extends BehaviorMatchTask {
    private static final String TAG = "[Questionnaire]H5BehaviorAndBackTask";

    public AbstractH5BehaviorAndBackTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5PageBack");
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("com.alipay.mobile.nebula.h5PageBack".equals(event.action)) {
            if (isTargetPage(event)) {
                LogUtil.info(TAG, "收到h5后退事件:" + event);
                boolean matched = getMatchFlag() != BEHAVIOR_MATCH_NOT;
                stop();
                // Because of the short-circuit, performBack runs only when the flag was anything
                // other than BEHAVIOR_MATCH_NOT.
                return matched && performBack(event);
            }
            return false;
        }
        return super.onEvent(event);
    }

    protected abstract boolean performBack(BehaviorEvent backEvent);
}
