/*
 * Base for tasks that watch an H5 page going back. It adds the H5 back action to the filter it
 * inherits from AbstractPageTask. When that event matches the target page, the subclass's
 * performBack decides whether the back is intercepted. Other actions go to the base handler, which
 * stops the task when the target activity is destroyed.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * 监控H5页面后退的任务
 */
public abstract class AbstractH5BackTask extends AbstractPageTask {
    private static final String TAG = "[Questionnaire]H5BackTask";
    protected RapidSurveyCallback mExternalCallback;


    public AbstractH5BackTask(PageQuestion questionInfo, Activity firstAccessTargetPage) {
        super(questionInfo, firstAccessTargetPage);
        //初始化H5页面后退监听
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5PageBack");
    }

    /**
     * @return true, 拦截后退
     * false, 放过
     */
    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("com.alipay.mobile.nebula.h5PageBack".equals(event.action)) {
            LogUtil.info(TAG, "收到h5后退事件:" + event);
            if (isTargetPage(event)) {
                // Stopping first takes the task out of the engine before performBack runs, so one
                // back gets one reaction.
                stop();
                return performBack(event);
            }
        } else {
            return super.onEvent(event);
        }
        // A back from a non-target page is not intercepted.
        return false;
    }

    protected abstract boolean performBack(BehaviorEvent event);

    public void setExternalCallback(RapidSurveyCallback externalCallback) {
        this.mExternalCallback = externalCallback;
    }

}
