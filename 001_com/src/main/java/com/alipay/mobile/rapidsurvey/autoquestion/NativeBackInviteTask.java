/*
 * Lets the user leave the target native activity, then invites them to a survey after a delay.
 * Both the title bar click and an onBackPressed or finish event end in tryInviteDelayed. That
 * method posts onInvite for the top activity to the Columbus work thread handler.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * 监控原生页面后退的任务，邀请
 */

public class NativeBackInviteTask extends AbstractNativeBackTask {

    private static final String TAG = "[Questionnaire]NativeBackInviteTask";

    public NativeBackInviteTask(PageQuestion questionInfo, Activity firstAccessTargetPage) {
        super(questionInfo, firstAccessTargetPage);
    }

    /**
     * Does nothing unless the question is a PageBackInviteQuestion, the only type shown carrying
     * delayTime.
     */
    private void tryInviteDelayed() {
        if (mQuestionInfo instanceof PageBackInviteQuestion) {
            final PageBackInviteQuestion backInviteQuestion = (PageBackInviteQuestion) mQuestionInfo;
            LogUtil.info(TAG, backInviteQuestion.delayTime + "ms延迟后出邀约条");
            //延迟后在顶部页面发出邀约
            ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backInviteQuestion.onInvite(CommonResolver.getTopActivity(), mExternalCallback);
                }
            }, backInviteQuestion.delayTime);
        }
    }

    /**
     * titlebar响应
     */
    @Override
    public void onTitleBarClick(View.OnClickListener originalListener, View v) {
        //回调titlebar
        if (originalListener != null) {
            // The original click runs first so navigation happens at once; the invitation follows
            // delayTime later.
            originalListener.onClick(v);
        }
        //尝试邀约
        tryInviteDelayed();
    }

    /**
     * onBackPress、finish响应
     */
    @Override
    protected boolean performBack(BehaviorEvent event) {
        tryInviteDelayed();
        // False lets the exit through unchanged.
        return false;
    }
}
