/*
 * The target activity's onResume counts as a return home only while mIsHome is false, and it then
 * calls onHomeReturn. Every onResume returns false, whether it matched or not. Every other event
 * goes to ExperienceTask.
 */
package com.alipay.mobile.rapidsurvey.experience;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestion;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/** 体验监测（native）：the home page is an activity; its resuming after the user left is a return home. */
public class NativeExperienceTask extends ExperienceTask {
    private static final String TAG = "[Questionnaire]NativeExperienceTask";

    public NativeExperienceTask(PageQuestion question, Activity activity) {
        super(question, activity);
        mEventFilter.addEvent("android.app.Activity.onResume()");
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("android.app.Activity.onResume()".equals(event.action)) {
            if (mTargetActivityRef.get() == event.activity && !mIsHome) {
                LogUtil.info(TAG, "回到首页:" + event);
                onHomeReturn();
            }
            return false;
        }
        return super.onEvent(event);
    }
}
