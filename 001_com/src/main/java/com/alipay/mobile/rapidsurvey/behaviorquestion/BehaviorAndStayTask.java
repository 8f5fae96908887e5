/*
 * Adds a stay timer on the target page to the behavior-path match. The timer runs while the target
 * activity is started, is cancelled when that activity stops, is restarted when it starts again,
 * and fires at most once after the configured stay. When it fires, the task stops itself and,
 * unless expected behaviors are still unmatched, asks the question to invite on the target
 * activity. The timer thread and event delivery share the timer and two volatile flags, which is
 * why timer start and stop are synchronized.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.filter.InviteFilter;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户行为路径用户停留任务
 * 
 * 在目标页面停留达到设定时长后，若期望的行为已匹配完成（或没有期望的行为），触发问卷
 */
public class BehaviorAndStayTask extends BehaviorMatchTask {
    private static final String TAG = "[Questionnaire]BehaviorAndStayTask";

    /** 用户停留监控计时器 */
    protected Timer mNoopTimer;

    /** 是否已经触发过停留计时 */
    protected volatile boolean mIsOperationTrigger = false;
    /** 问题是否已经展示出来 */
    protected volatile boolean mIsQuestionShown = false;

    /**
     * 构造用户行为路径触发 + 停留任务
     */
    public BehaviorAndStayTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
        // These two actions are added to the filter so the timer can follow the target page going
        // out of view and back.
        mEventFilter.addEvent("android.app.Activity.onStart()");
        mEventFilter.addEvent("android.app.Activity.onStop()");

        // Started immediately, so timing begins at construction instead of waiting for the next
        // onStart of the target.
        startOperationTimer();
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("android.app.Activity.onStart()".equals(event.action)) {
            LogUtil.info(TAG, "收到 activity.onStart 事件:" + event);
            // Start events of any activity are recorded into the reported path, but only the
            // target activity restarts the timer.
            recordBehavior(event);
            if (mTargetActivityRef.get() == event.activity) {
                startOperationTimer();
            }
            return false;
        } else if ("android.app.Activity.onStop()".equals(event.action)) {
            LogUtil.info(TAG, "收到 activity.onStop 事件:" + event);
            if (mTargetActivityRef.get() == event.activity) {
                stopOperationTimer();
            }
            return false;
        } else {
            return super.onEvent(event);
        }
    }

    /**
     * 到达预期的停留时长，进行触屏问卷
     */
    protected void onOperationTimeout() {
        LogUtil.info(TAG, "无操作时间达到，请求问卷");
        final Activity activity = mTargetActivityRef.get();
        // Skipped once a question has been shown, or when the page is gone or finishing, since
        // there is then nothing to present on.
        if (!mIsQuestionShown && activity != null && !activity.isFinishing()) {
            InviteFilter inviteFilter = ColumbusService.getInstance().getInviteFilter();
            // The invite filter can veto: a false result from filter drops this invite, and with
            // no filter installed the invite goes ahead.
            if (inviteFilter != null && !inviteFilter.filter(activity, mQuestionInfo.questionId, mQuestionInfo.inviteStyle)) {
                return;
            }

            mBehaviorQuestion.onInvite(activity, new RapidSurveyCallback() {
                @Override
                public void onResult(RapidSurveyResult result) {
                    LogUtil.info(TAG, "自动触点问卷[" + mBehaviorQuestion.questionId + "]展示结果："
                            + result.code);
                    // Only result code 101 counts as shown; any other code leaves the flag clear.
                    if (result.code == 101) {
                        mIsQuestionShown = true;
                    }
                }
            });
        }
    }

    /**
     * 开始用户停留计时
     */
    protected synchronized void startOperationTimer() {
        // Any running timer is cancelled first, so a repeated onStart never leaves two timers
        // pending.
        stopOperationTimer();

        // Once the timer has fired, the task never times again, even if the target page starts
        // again.
        if (mIsOperationTrigger) {
            return;
        }

        LogUtil.info(TAG, "开始停留计时计时");
        mNoopTimer = new Timer("Questionnaire.BehaviorAndStay");
        mNoopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil.info(TAG, "停留时间达到");
                // Set first, so any later start call returns without scheduling a new timer.
                mIsOperationTrigger = true;
                stop();
                // Both BEHAVIOR_MATCH_NONE (no expected behaviors) and COMPLETE allow the invite;
                // only a path still being matched blocks it.
                if (getMatchFlag() != BEHAVIOR_MATCH_NOT) {
                    onOperationTimeout();
                }
            }
        }, mBehaviorQuestion.stayHome == 0L ? Questionnaire.getInstance().stayHomeDuration : mBehaviorQuestion.stayHome);
    }

    @Override
    public void stop() {
        // Stopping the base task alone would leave the timer pending, so it is cancelled here too.
        super.stop();
        stopOperationTimer();
    }

    /**
     * 停止计时
     */
    protected synchronized void stopOperationTimer() {
        // The field is null after a cancel, so a second call does nothing.
        if (mNoopTimer != null) {
            LogUtil.info(TAG, "停止停留计时计时");
            mNoopTimer.cancel();
            mNoopTimer = null;
        }
    }
}
