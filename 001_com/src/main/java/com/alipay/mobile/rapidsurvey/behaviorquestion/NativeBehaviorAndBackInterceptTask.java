/*
 * Handles a back event on a native target page by first requesting a back-intercept survey. The
 * real onBackPressed is replayed from the survey callback, and only for result codes other than
 * 101, 102 and 107.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.BackInterceptInviter;

public class NativeBehaviorAndBackInterceptTask extends AbstractNativeBehaviorAndBackTask {
    private static final String TAG = "[Questionnaire]NativeBehaviorAndBackInterceptTask";

    public NativeBehaviorAndBackInterceptTask(BehaviorQuestion behaviorQuestion, Activity triggerPageActivity) {
        super(behaviorQuestion, triggerPageActivity);
    }

    @Override
    protected boolean performBack(final BehaviorEvent backEvent) {
        // If the target activity has already been collected, there is nothing to host the survey,
        // so no request is made and false is returned.
        if (this.mTargetActivityRef.get() == null) {
            return false;
        }

        LogUtil.info(TAG, "触发native自动拦截问卷");

        // 先发起自动拦截问卷
        BackInterceptInviter inviter = new BackInterceptInviter();
        inviter.tryRequestQuestion(mBehaviorQuestion, this.mTargetActivityRef.get(), null, new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult result) {
                LogUtil.info(TAG, "自动拦截问卷结果:" + result.code);
                // 结果码不是 101/102/107 时才回退
                if (!(result.code == 101
                        || result.code == 102
                        || result.code == 107)) {
                    // The weak reference is read again because the callback runs after the
                    // request. A collected or finishing activity gets no replayed back press.
                    Activity curActivity = mTargetActivityRef.get();
                    if (curActivity != null && !curActivity.isFinishing()) {
                        LogUtil.info(TAG, "回调activity.onBackPressed():" + curActivity);
                        curActivity.onBackPressed();
                    }
                }
            }
        });

        // True is returned as soon as the request is issued, before its result is known. The
        // actual back press, if any, comes later from the callback.
        return true;

    }

}
