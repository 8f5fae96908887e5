/*
 * Shared base for page monitoring tasks run by BehaviorEngine. It holds the question, a weak
 * reference to the activity the task was created for, and an EventFilter. The filter starts with
 * the activity destroy action, and subclasses add more. start and stop add the task to the engine
 * and remove it. The default onEvent stops the task when the tracked activity is destroyed and
 * never intercepts.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorTask;
import com.alipay.mobile.rapidsurvey.behavior.EventFilter;

import java.lang.ref.WeakReference;

public abstract class AbstractPageTask implements BehaviorTask {

    private static final String TAG = "[Questionnaire]PageTask";
    /**
     * Weak, so a running task does not keep the activity alive; get() may return null after
     * collection.
     */
    protected WeakReference<Activity> mTargetActivityRef;
    protected String triggerPageName;
    protected PageQuestion mQuestionInfo;
    /**
     * Subclass constructors add their actions here, so the filter's contents are fixed before
     * start registers the task.
     */
    protected EventFilter mEventFilter;

    public AbstractPageTask(PageQuestion questionInfo, Activity firstAccessTargetPage) {
        mQuestionInfo = questionInfo;
        mTargetActivityRef = new WeakReference<>(firstAccessTargetPage);
        mEventFilter = new EventFilter();

        //activity destory
        mEventFilter.addEvent("android.app.Activity.onDestroy()");
    }

    @Override
    public EventFilter getEventFilter() {
        return mEventFilter;
    }

    protected boolean isTargetPage(BehaviorEvent event) {
        // Matches by the event's value against the question's target page, not by activity
        // identity as the native exits do.
        return mQuestionInfo.mTargetPage.match(event.value);
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("android.app.Activity.onDestroy()".equals(event.action)) {
            LogUtil.info(TAG, "收到 activity.onDestory 事件:" + event);
            //检测activity是不是原先那一个
            if (mTargetActivityRef.get() == event.activity) {
                stop();
            }
        }
        // Returning false lets the event continue; only subclasses intercept.
        return false;
    }

    public void setTriggerPageName(String triggerPageName) {
        this.triggerPageName = triggerPageName;
    }

    public void start() {
        LogUtil.info(TAG, "页面监控task开始:" + this);
        BehaviorEngine.getInstance().addTask(this);
    }

    public void stop() {
        LogUtil.info(TAG, "页面监控task停止:" + this);
        BehaviorEngine.getInstance().removeTask(this);
    }
}
