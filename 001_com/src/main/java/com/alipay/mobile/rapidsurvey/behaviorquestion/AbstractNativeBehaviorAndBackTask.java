package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * 行为+返回（native）：watches the user's actions on a native page; when the page goes back (at its
 * intercept point: onBackPress or finish) after the expected actions matched, performBack runs.
 */
public abstract class AbstractNativeBehaviorAndBackTask extends BehaviorMatchTask {
    private static final String TAG = "[Questionnaire]NativeBehaviorAndBackTask";

    public AbstractNativeBehaviorAndBackTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
        if ("finish".equals(behaviorQuestion.interceptPoint)) {
            mEventFilter.addEvent("android.app.Activity.finish()");
        } else {
            mEventFilter.addEvent("android.app.Activity.onBackPressed()");
        }
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("android.app.Activity.onBackPressed()".equals(event.action)
                || "android.app.Activity.finish()".equals(event.action)) {
            if (mTargetActivityRef.get() == event.activity) {
                LogUtil.info(TAG, "收到 activity 后退事件:" + event);
                boolean matched = getMatchFlag() != BEHAVIOR_MATCH_NOT;
                stop();
                return matched && performBack(event);
            }
            return false;
        }
        return super.onEvent(event);
    }

    /** The page goes back after the actions matched; true when the back is held. */
    protected abstract boolean performBack(BehaviorEvent backEvent);
}
