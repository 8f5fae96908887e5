/*
 * Counts how long the target page stays in front and invites when that time is reached. start
 * posts a timeout on the work thread's handler. The target page's onResume restarts the count from
 * zero and its onPause cancels it, so only an unbroken stay fires. When the timeout runs, the page
 * must still be alive and on top and the host's invite filter must pass. The task stops before
 * inviting, and stop also removes any pending timeout.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.filter.InviteFilter;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;

/**
 * 页面停留：invites once the user stayed on the target page for the question's stay time (or the
 * questionnaire's stayHomeDuration); leaving the page (pause) resets the count.
 */
public class PageStayTask extends AbstractPageTask {
    private static final String TAG = "[Questionnaire]PageStayTask";

    /**
     * One Runnable instance is kept so that removeCallbacks can find the posted timeout and cancel
     * it.
     */
    private final Runnable mStayTimeout = new Runnable() {
        @Override
        public void run() {
            onStayTimeout();
        }
    };

    public PageStayTask(PageQuestion questionInfo, Activity firstAccessTargetPage) {
        super(questionInfo, firstAccessTargetPage);
        // These two lifecycle actions are the ones onEvent handles before the base class.
        mEventFilter.addEvent("android.app.Activity.onResume()");
        mEventFilter.addEvent("android.app.Activity.onPause()");
    }

    /**
     * A question stay of 0 or less uses the questionnaire default. For example, a stayHome of 5000
     * waits 5 s.
     */
    protected long getStayDuration() {
        long stay = mQuestionInfo.stayHome;
        return stay > 0 ? stay : Questionnaire.getInstance().stayHomeDuration;
    }

    /** True while the target page is alive and on top. */
    protected boolean isTargetPageInstance() {
        Activity activity = mTargetActivityRef.get();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // When no top activity is known, a live target page still counts as on top.
        Activity top = CommonResolver.getTopActivity();
        return top == null || top == activity;
    }

    @Override
    public void start() {
        super.start();
        startStayTimer();
    }

    @Override
    public void stop() {
        super.stop();
        ColumbusWorkThread.getHandler().removeCallbacks(mStayTimeout);
    }

    protected void startStayTimer() {
        // Removing first keeps only one timeout pending, so a second resume counts from zero
        // instead of firing twice.
        ColumbusWorkThread.getHandler().removeCallbacks(mStayTimeout);
        ColumbusWorkThread.getHandler().postDelayed(mStayTimeout, getStayDuration());
    }

    protected void onStayTimeout() {
        LogUtil.info(TAG, "停留时间达到:" + this);
        if (!isTargetPageInstance()) {
            stop();
            return;
        }
        Activity activity = mTargetActivityRef.get();
        // The task stops before the filter runs, so an invitation the filter rejects still ends
        // the task.
        stop();
        InviteFilter filter = ColumbusService.getInstance().getInviteFilter();
        // A null filter lets the invitation through. A filter returning false ends here without
        // inviting.
        if (filter != null && !filter.filter(activity, mQuestionInfo.questionId, mQuestionInfo.inviteStyle)) {
            return;
        }
        mQuestionInfo.onInvite(activity, null);
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        // Lifecycle events of other activities, and all other events, fall through to the base
        // class.
        if (mTargetActivityRef.get() == event.activity) {
            if ("android.app.Activity.onResume()".equals(event.action)) {
                startStayTimer();
                return false;
            } else if ("android.app.Activity.onPause()".equals(event.action)) {
                ColumbusWorkThread.getHandler().removeCallbacks(mStayTimeout);
                return false;
            }
        }
        return super.onEvent(event);
    }
}
