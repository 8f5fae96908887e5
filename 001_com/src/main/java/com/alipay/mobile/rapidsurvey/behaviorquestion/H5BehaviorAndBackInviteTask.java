/*
 * Lets the H5 back go through. performBack only schedules the invitation on the work-thread
 * handler after delayTime milliseconds and returns false. The invitation goes to the activity on
 * top when the delay ends.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/** 行为+返回弱打扰（H5）：the H5 page goes back; the invitation follows after the delay. */
public class H5BehaviorAndBackInviteTask extends AbstractH5BehaviorAndBackTask {

    public H5BehaviorAndBackInviteTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
    }

    @Override
    protected boolean performBack(BehaviorEvent backEvent) {
        ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBehaviorQuestion.onInvite(CommonResolver.getTopActivity(), null);
            }
        }, mBehaviorQuestion.delayTime);
        return false;
    }
}
