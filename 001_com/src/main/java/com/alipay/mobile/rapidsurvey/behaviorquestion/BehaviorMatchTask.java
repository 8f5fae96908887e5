/*
 * Tracks a user's progress along the behavior path configured for one question. Each event whose
 * action is among the expected events is recorded and checked against the expected behavior at the
 * current index. A hit advances the index, and reaching the end marks the path complete and calls
 * onMatchSuccess. A miss in accurate mode after the first hit, or an event listed as unexpected,
 * calls onMatchFail, which stops the task. Stopping reports the recorded path as one log entry,
 * and subclasses read the match state through getMatchFlag.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.behavior.Behavior;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorPath;
import com.alipay.mobile.rapidsurvey.behavior.MatchMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * 用户行为路径匹配任务
 */
public class BehaviorMatchTask extends AbstractPageTask {
    private static final String TAG = "[Questionnaire]BehaviorMatchTask";

    /** 没有期望的用户行为 */
    protected static final int BEHAVIOR_MATCH_NONE = -1;
    /** 有期望的用户行为，还未匹配成功 */
    protected static final int BEHAVIOR_MATCH_NOT = 0;
    /** 期望的用户行为已全部匹配成功 */
    protected static final int BEHAVIOR_MATCH_COMPLETE = 1;

    /** 任务关联的问卷 */
    protected BehaviorQuestion mBehaviorQuestion;
    /** 当前等待匹配的行为列表位置 */
    protected volatile int mCurrentNeedToMatchIndex = 0;
    /** 行为匹配标志位 */
    private volatile int mMatchSuccessFlag = BEHAVIOR_MATCH_NONE;

    /** 问卷id */
    private String questionId;
    /** 匹配模式 */
    private MatchMode mMatchMode;
    /** 期望的用户行为事件 */
    private Set<String> mExpectedEvents;
    /** 期望的用户行为列表 */
    protected ArrayList<Behavior> mExpectedBehaviors;
    /** 不期望的用户行为列表 */
    protected HashMap<String, Behavior> mUnexpectedBehaviors;
    /** 记录用户的真实行为，任务停止时上报 */
    private LinkedList<BehaviorEvent> mActualBehaviors;

    /**
     * 构造用户行为路径匹配任务
     */
    public BehaviorMatchTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
        mBehaviorQuestion = behaviorQuestion;

        // The path's collections are held by reference, not copied, so a subclass that wants to
        // add to them has to copy them first.
        BehaviorPath behaviorPath = behaviorQuestion.behaviorPath;
        questionId = behaviorPath.questionId;
        mMatchMode = behaviorPath.matchMode;
        mExpectedEvents = behaviorPath.expectedEvents;
        mExpectedBehaviors = behaviorPath.expectedBehaviors;
        mUnexpectedBehaviors = behaviorPath.unexpectedBehaviors;

        // With no expected behaviors the flag stays NONE, which subclasses treat as nothing to
        // wait for.
        if (hasExpectedBehaviors()) {
            mMatchSuccessFlag = BEHAVIOR_MATCH_NOT;
        }

        // A null set becomes empty so onEvent can call contains without a null check; the task
        // then matches nothing by itself.
        if (mExpectedEvents == null) {
            mExpectedEvents = new HashSet<String>();
        } else {
            mEventFilter.addEvents(mExpectedEvents);
        }
    }

    /**
     * 检查期望的用户行为
     */
    private boolean matchExpectedBehavior(BehaviorEvent behaviorEvent) {
        // Each condition guards the next one: the index reaches the list size once every behavior
        // has matched, so get is never called out of range.
        return mExpectedBehaviors != null && mExpectedBehaviors.size() > 0 && mCurrentNeedToMatchIndex < mExpectedBehaviors.size() && mExpectedBehaviors.get(mCurrentNeedToMatchIndex).match(behaviorEvent);
    }

    /**
     * 检测不期望的用户行为发生
     *
     * @param behaviorEvent
     * @return true 表示命中不期望的行为，需要立即停止
     */
    private boolean matchUnexpectedBehavior(BehaviorEvent behaviorEvent) {
        if (mUnexpectedBehaviors != null && mUnexpectedBehaviors.size() != 0) {
            // Container events are compared using each behavior's own match rule, while other
            // events are looked up by their value as the map key, so a page or spm value equal to
            // a key counts as unexpected.
            if (behaviorEvent.action.startsWith("com.alipay.mobile.nebula.")) {
                LogUtil.info(TAG, "当前是容器打开h5或小程序事件，挨个对比：" + behaviorEvent);
                for (Behavior unexpectedBehavior : mUnexpectedBehaviors.values()) {
                    if (unexpectedBehavior.match(behaviorEvent)) {
                        return true;
                    }
                }
                return false;
            } else {
                // native页面或spm事件直接判断
                LogUtil.info(TAG, "当前是native页面或spm事件：" + behaviorEvent);
                return mUnexpectedBehaviors.containsKey(behaviorEvent.value);
            }
        }
        return false;
    }

    /**
     * 任务结束时上报记录的用户真实行为路径
     */
    private void monitorBehavior() {
        if (mActualBehaviors != null && mActualBehaviors.size() > 0) {
            StringBuilder behaviorsBuilder = new StringBuilder();
            for (BehaviorEvent item : mActualBehaviors) {
                // Values are joined with a trailing ^; for example, p1 then p2 gives p1^p2^.
                behaviorsBuilder.append(item.value);
                behaviorsBuilder.append("^");
            }

            LogUtil.logBehavor("UC-QTN-190801-01", "userBehaviorPath", questionId, behaviorsBuilder.toString(), null);
            // Cleared after reporting, so a second stop reports nothing.
            mActualBehaviors.clear();
        }
    }

    protected int getMatchFlag() {
        // Logs which state applies and returns it unchanged; the flag is volatile because
        // subclasses call this from other threads, such as a timer.
        if (mMatchSuccessFlag == BEHAVIOR_MATCH_NOT) {
            LogUtil.info(TAG, "有期望的用户行为，但是还未匹配成功");
        } else if (mMatchSuccessFlag == BEHAVIOR_MATCH_COMPLETE) {
            LogUtil.info(TAG, "有期望的用户行为，并且已经匹配成功");
        } else {
            LogUtil.info(TAG, "没有期望的用户行为");
        }
        return mMatchSuccessFlag;
    }

    protected boolean hasExpectedBehaviors() {
        return mExpectedBehaviors != null && mExpectedBehaviors.size() > 0;
    }

    @Override
    public boolean onEvent(BehaviorEvent behaviorEvent) {
        // Actions outside the expected set skip matching and recording and go straight to the base
        // handling.
        if (mExpectedEvents.contains(behaviorEvent.action)) {
            // Once the path is complete, events are no longer matched or recorded.
            if (mMatchSuccessFlag == BEHAVIOR_MATCH_COMPLETE) {
                return super.onEvent(behaviorEvent);
            }

            recordBehavior(behaviorEvent);

            LogUtil.info(TAG, "收到的行为:" + behaviorEvent + "behaviorType:" + behaviorEvent.extObject);
            LogUtil.info(TAG, "当前匹配第" + (mCurrentNeedToMatchIndex + 1) + "个行为，匹配模式：" + mMatchMode);
            if (matchExpectedBehavior(behaviorEvent)) {
                // For example, with expected [A, B], event A moves the index to 1 and B moves it
                // to 2, which equals the size and completes the path.
                mCurrentNeedToMatchIndex++;
                LogUtil.info(TAG, "第" + mCurrentNeedToMatchIndex + "个期望的用户行为命中");
                if (mExpectedBehaviors.size() == mCurrentNeedToMatchIndex) {
                    LogUtil.info(TAG, "所有期望的用户行为匹配完成");
                    mMatchSuccessFlag = BEHAVIOR_MATCH_COMPLETE;
                    onMatchSuccess();
                }
                return false;
            }

            // In accurate mode the path must not be interrupted once it has started: with [A, B],
            // events A then C fail at index 1, while a C before any hit is tolerated.
            if (mMatchMode == MatchMode.accurate) {
                // 如果是精准匹配，并且第n个行为未匹配上，则直接认为当前问卷已经无法触发，结束匹配
                LogUtil.info(TAG, "精准匹配模式下匹配失败");
                if (mCurrentNeedToMatchIndex != 0) {
                    LogUtil.info(TAG, "第n个行为未匹配上，直接失败");
                    onMatchFail();
                    return false;
                }
                LogUtil.info(TAG, "第一个行为未匹配上，继续匹配");
            }

            // Reached after a miss in either mode, so an unexpected event fails the path even
            // before the first hit.
            if (matchUnexpectedBehavior(behaviorEvent)) {
                LogUtil.info(TAG, "当前行为命中不期望的用户行为");
                onMatchFail();
                return false;
            }
        }

        return super.onEvent(behaviorEvent);
    }

    public void onMatchFail() {
        LogUtil.info(TAG, "用户操作路径任务匹配失败");
        // Failing ends the task, which also reports the path recorded so far.
        stop();
    }

    public void onMatchSuccess() {
        LogUtil.info(TAG, "用户操作路径任务匹配成功");
        // Subclasses that override this without calling super keep their spm registration.
        BehaviorEngine.getInstance().removeTaskForEvent("behavior.spm", this);
    }

    /**
     * 记录用户行为，用于上报问卷关联的用户行为路径
     */
    protected void recordBehavior(BehaviorEvent behaviorEvent) {
        // Nothing is recorded after completion, so the report holds the path up to and including
        // the completing event.
        if (mMatchSuccessFlag == BEHAVIOR_MATCH_COMPLETE) {
            return;
        }
        if (mActualBehaviors == null) {
            // Created lazily when the first event is recorded.
            mActualBehaviors = new LinkedList<BehaviorEvent>();
        }
        mActualBehaviors.add(behaviorEvent);
    }

    @Override
    public void stop() {
        LogUtil.info(TAG, "行为监控task全部停止");
        // The base stop runs before the recorded path is reported.
        super.stop();
        monitorBehavior();
    }
}
