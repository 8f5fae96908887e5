/*
 * Extends page-stay monitoring for an H5 or tiny app target page by treating navigation away as
 * user activity. Depending on isTinyApp, it listens for tiny app opens or for H5 URL loads. A load
 * whose value does not start with the target page name marks the URL as changed and stops the
 * task, after which isTargetPageInstance reports false. Other events go to PageStayTask.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * 监控targetPage的页面停留时间
 */
public class H5PageStayTask extends PageStayTask {

    private static final String TAG = "[Questionnaire]H5PageStayTask";
    //目标页面加载了其他url，认为是操作。
    private boolean IsUrlChanged = false;

    public H5PageStayTask(PageQuestion questionInfo, Activity firstAccessTargetPage) {
        super(questionInfo, firstAccessTargetPage);

        if (questionInfo.isTinyApp) {
            //监听tinyApp打开
            mEventFilter.addEvent("com.alipay.mobile.nebula.openTinyApp");
        } else {
            //监听h5页面加载url
            mEventFilter.addEvent("com.alipay.mobile.nebula.h5PageDoLoadUrl");
        }
    }

    @Override
    protected boolean isTargetPageInstance() {
        // Once a different URL has loaded, the flag never resets, so this stays false for the rest
        // of the task's life.
        return super.isTargetPageInstance() && !IsUrlChanged;
    }

    /**
     * nebula切面的联动效果
     */
    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("com.alipay.mobile.nebula.openTinyApp".equals(event.action)
                || "com.alipay.mobile.nebula.h5PageDoLoadUrl".equals(event.action)) {
            LogUtil.info(TAG, "收到页面加载事件:" + event);
            // An empty or null value carries no URL and is ignored.
            if (!TextUtils.isEmpty(event.value)) {
                // This is a prefix match. With a target name "pageA", a loaded value
                // "pageA?step=2" keeps the task running, while "pageB" counts as an operation.
                if (!event.value.startsWith(mQuestionInfo.mTargetPage.name)) {
                    LogUtil.info(TAG, "url发生改变，认定为有操作");
                    IsUrlChanged = true;
                    stop();
                }
            }
        } else {
            return super.onEvent(event);
        }
        return false;
    }

    @Override
    public void start() {
        super.start();
        //将app到home的显示设置为空
        RapidSurveyHelper.updateApp2HomeShow("");
    }
}
