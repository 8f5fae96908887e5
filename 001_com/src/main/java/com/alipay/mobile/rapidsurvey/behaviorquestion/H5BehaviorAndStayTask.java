/*
 * Adds the H5 url-load event to the stay task. Each load is recorded as a behavior, and a
 * non-empty url that the target page does not match stops the stay timer. Every event, a load or
 * not, then still goes to BehaviorAndStayTask.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/** 行为+停留（H5）：as BehaviorAndStayTask; the page loading another url ends the stay. */
public class H5BehaviorAndStayTask extends BehaviorAndStayTask {
    private static final String TAG = "[Questionnaire]H5BehaviorAndStayTask";

    public H5BehaviorAndStayTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5PageDoLoadUrl");
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("com.alipay.mobile.nebula.h5PageDoLoadUrl".equals(event.action)) {
            recordBehavior(event);
            // An empty url, or a question without a target page, leaves the timer running.
            if (!TextUtils.isEmpty(event.value) && mBehaviorQuestion.mTargetPage != null
                    && !mBehaviorQuestion.mTargetPage.match(event.value)) {
                LogUtil.info(TAG, "url发生改变，停止停留计时");
                stopOperationTimer();
            }
        }
        return super.onEvent(event);
    }
}
