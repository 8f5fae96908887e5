/*
 * Lets a native page's back go through and invites later. performBack logs the delay, posts the
 * invitation to the work-thread handler after delayTime milliseconds, and returns false, so the
 * back is not held. When the delay ends, the invitation targets whichever activity is on top at
 * that moment.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/** 行为+返回弱打扰（native）：the page goes back; the invitation follows on the next page after the delay. */
public class NativeBehaviorAndBackInviteTask extends AbstractNativeBehaviorAndBackTask {
    private static final String TAG = "[Questionnaire]NativeBehaviorAndBackInviteTask";

    public NativeBehaviorAndBackInviteTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
    }

    @Override
    protected boolean performBack(BehaviorEvent backEvent) {
        LogUtil.info(TAG, mBehaviorQuestion.delayTime + "ms延迟后出邀约条");
        ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBehaviorQuestion.onInvite(CommonResolver.getTopActivity(), null);
            }
        }, mBehaviorQuestion.delayTime);
        return false;
    }
}
