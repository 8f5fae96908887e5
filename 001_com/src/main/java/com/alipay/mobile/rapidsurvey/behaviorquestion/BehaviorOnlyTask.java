/*
 * Once the expected actions match, the task stops and posts the invitation to the work-thread
 * handler after the question's delayTime in milliseconds. The invitation goes to whatever activity
 * is on top when the delay ends, which is not necessarily the matched page.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;

/** 仅行为：invites (after the delay) as soon as the expected actions matched. */
public class BehaviorOnlyTask extends BehaviorMatchTask {
    private static final String TAG = "[Questionnaire]BehaviorOnlyTask";

    public BehaviorOnlyTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
    }

    @Override
    public void onMatchSuccess() {
        super.onMatchSuccess();
        stop();
        LogUtil.info(TAG, mBehaviorQuestion.delayTime + "ms延迟后出邀约条");
        ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBehaviorQuestion.onInvite(CommonResolver.getTopActivity(), null);
            }
        }, mBehaviorQuestion.delayTime);
    }
}
