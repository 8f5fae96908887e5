/*
 * Holds the H5 back. performBack takes the target page, or the page on top when the reference is
 * empty, and hands the question to a BackInterceptInviter with no params or callback. It returns
 * true. With no live page it returns false, so the back is not held.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.BackInterceptInviter;

/** 行为+返回拦截（H5）：holds the H5 page's back and shows the invitation. */
public class H5BehaviorAndBackInterceptTask extends AbstractH5BehaviorAndBackTask {

    public H5BehaviorAndBackInterceptTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
    }

    @Override
    protected boolean performBack(BehaviorEvent backEvent) {
        Activity activity = mTargetActivityRef.get();
        if (activity == null) {
            activity = CommonResolver.getTopActivity();
        }
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        new BackInterceptInviter().tryRequestQuestion(mBehaviorQuestion, activity, null, null);
        return true;
    }
}
