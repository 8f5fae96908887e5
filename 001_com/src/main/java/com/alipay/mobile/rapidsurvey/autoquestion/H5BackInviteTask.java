/*
 * On a back from the target H5 page, schedules a survey invitation on the Columbus work thread
 * handler after the question's delay, and never blocks the back.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * 监控H5页面后退的任务，邀请
 */
public class H5BackInviteTask extends AbstractH5BackTask {

    private static final String TAG = "[Questionnaire]H5BackInviteTask";

    public H5BackInviteTask(PageQuestion questionInfo, Activity firstAccessTargetPage) {
        super(questionInfo, firstAccessTargetPage);
    }

    @Override
    protected boolean performBack(BehaviorEvent event) {
        // Only a PageBackInviteQuestion carries delayTime; any other question type leads to no
        // invitation.
        if (mQuestionInfo instanceof PageBackInviteQuestion) {
            final PageBackInviteQuestion backInviteQuestion = (PageBackInviteQuestion) mQuestionInfo;
            LogUtil.info(TAG, backInviteQuestion.delayTime + "ms延迟后出邀约条");
            //延迟后在顶部页面发出邀约
            ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The top activity is read when the delay expires, so the invitation lands on
                    // whatever page is shown then, not on the one that went back.
                    backInviteQuestion.onInvite(CommonResolver.getTopActivity(), mExternalCallback);
                }
            }, backInviteQuestion.delayTime);
        }
        // Always false, so the back navigation proceeds.
        return false;
    }
}
