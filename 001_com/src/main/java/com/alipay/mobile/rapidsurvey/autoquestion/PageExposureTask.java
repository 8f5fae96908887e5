/*
 * Invites as soon as the task starts: the target page is read from the weak reference, the task
 * stops first, and the invitation goes out only when that page still exists and is not finishing.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;

/** 页面曝光：invites as soon as the target page is shown, then ends. */
public class PageExposureTask extends AbstractPageTask {
    private static final String TAG = "[Questionnaire]PageExposureTask";

    public PageExposureTask(PageQuestion questionInfo, Activity firstAccessTargetPage) {
        super(questionInfo, firstAccessTargetPage);
    }

    @Override
    public void start() {
        super.start();
        Activity activity = mTargetActivityRef.get();
        LogUtil.info(TAG, "页面曝光，请求问卷:" + activity);
        stop();
        if (activity != null && !activity.isFinishing()) {
            mQuestionInfo.onInvite(activity, null);
        }
    }
}
