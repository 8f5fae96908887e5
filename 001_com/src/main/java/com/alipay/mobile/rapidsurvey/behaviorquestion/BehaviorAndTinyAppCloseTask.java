/*
 * Matches a behavior path that ends with a click on the tiny app's close button. It invites the
 * question when that path completes, when the target tiny app's session exits, or when the target
 * activity is destroyed. A close counts only if the path is complete, has no expected behaviors,
 * or lacks just the close click. In a lite process the invite goes to the main process; otherwise
 * it is posted to the Columbus work thread after the question's delay. setTinyAppId must be called
 * before a session-exit event can match.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.H5EventWrapper;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.rapidsurvey.behavior.Behavior;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorType;
import com.alipay.mobile.rapidsurvey.liteproc.LiteProcessResolver;

import java.util.ArrayList;

/**
 * 用户行为路径触发 + 小程序关闭任务
 * <p/>
 * 用户完成指定的行为路径后，在关闭目标小程序（点击右上角关闭按钮或页面销毁）时触发问卷
 */
public class BehaviorAndTinyAppCloseTask extends BehaviorMatchTask {
    private static final String TAG = "[Questionnaire]BehaviorAndTinyAppCloseTask";

    /** 目标小程序appId */
    private String mTinyAppId = "";
    /** 默认的小程序关闭行为（点击右上角关闭按钮） */
    private Behavior mDefaultCloseBehavior;

    public BehaviorAndTinyAppCloseTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
        // Session exits are added to the filter so the app closing can be seen even without the
        // close click.
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5SessionExit");

        // The close click is appended to a copy of the list taken from the behavior path, so it must be
        // matched last. If that list was null, the match flag set by the base constructor stays at
        // "none".
        addDefaultCloseEvent();
    }

    /**
     * 添加默认的关闭按钮行为，作为最后一个期望的行为
     */
    private void addDefaultCloseEvent() {
        LogUtil.info(TAG, "添加右上角关闭按钮行为监控");
        mDefaultCloseBehavior = new Behavior();
        mDefaultCloseBehavior.behaviorType = BehaviorType.click;
        // The close click is matched as a click behavior on this spm action and value.
        mDefaultCloseBehavior.action = "behavior.spm";
        mDefaultCloseBehavior.value = "a192.b5743.c20485.d37320";
        if (mExpectedBehaviors == null) {
            mExpectedBehaviors = new ArrayList<Behavior>();
        } else {
            // Copied so the append does not alter the list object owned by the question's behavior
            // path.
            mExpectedBehaviors = new ArrayList<Behavior>(mExpectedBehaviors);
        }
        mExpectedBehaviors.add(mDefaultCloseBehavior);

        // The spm action must pass the filter, or the close click could never reach matching.
        mEventFilter.addEvent("behavior.spm");
    }

    /**
     * 目标小程序关闭或目标页面销毁时调用
     */
    private void onClose() {
        // Stopped first, so no further events are matched after a close.
        stop();
        if (getMatchFlag() == BEHAVIOR_MATCH_NOT) {
            // With expected [A, close], index 1 means A has matched and only the close click is
            // missing, so closing the app stands in for it; index 0 means A is still unmatched and
            // no invite follows.
            if (mCurrentNeedToMatchIndex == mExpectedBehaviors.size() - 1 && mExpectedBehaviors.get(mCurrentNeedToMatchIndex) == mDefaultCloseBehavior) {
                LogUtil.info(TAG, "最后只剩关闭按钮的行为还未匹配");
                performInvite();
            }
        } else {
            performInvite();
        }
    }

    /**
     * 触屏弹出问卷
     */
    private void performInvite() {
        // In a lite process the question is requested from the main process by its id instead of
        // being shown here.
        if (ProcessResolver.isLiteProcess()) {
            LogUtil.info(TAG, "子进程小程序关闭，通知主进程显示问卷");
            LiteProcessResolver.request(mQuestionInfo.questionId, 1);
        } else {
            // Posted to the work thread, and it runs after delayTime milliseconds.
            ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBehaviorQuestion.onInvite(null, null);
                }
            }, mBehaviorQuestion.delayTime);
        }
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("com.alipay.mobile.nebula.h5SessionExit".equals(event.action)) {
            LogUtil.info(TAG, "收到 H5_SESSION_EXIT 事件:" + event);
            if (event.extObject instanceof H5EventWrapper) {
                H5EventWrapper h5EventWrapper = (H5EventWrapper) event.extObject;
                String tinyAppId = h5EventWrapper.getTinyAppId();
                LogUtil.info(TAG, "当前关闭的小程序：" + tinyAppId + "，目标小程序：" + mTinyAppId);
                // An empty reported id never matches, and mTinyAppId stays empty until
                // setTinyAppId is called, so exits are ignored until then.
                if (!TextUtils.isEmpty(tinyAppId) && tinyAppId.equals(mTinyAppId)) {
                    onClose();
                }
            }
            return false;
        } else if ("android.app.Activity.onDestroy()".equals(event.action)) {
            LogUtil.info(TAG, "收到 activity destroy 事件:" + event);
            // A destroy of any other activity falls through to the base handling.
            if (mTargetActivityRef.get() == event.activity) {
                onClose();
                return false;
            }
        }
        return super.onEvent(event);
    }

    @Override
    public void onMatchSuccess() {
        // Stopping first reports the recorded path before the invite; this override replaces the
        // base onMatchSuccess, so that method's spm removal does not run here.
        stop();
        performInvite();
    }

    public void setTinyAppId(String tinyAppId) {
        this.mTinyAppId = tinyAppId;
        LogUtil.info(TAG, "当前小程序appId：" + tinyAppId);
    }

}
