/*
 * Watches H5 page events to tell when the user leaves the trigger (home) page or comes back to it.
 * The constructor subscribes the inherited event filter to the load-url and page-resume actions,
 * and onEvent compares each event's URL with mTriggerPage, calling onHomeLeave or onHomeReturn on
 * a change of the inherited mIsHome flag.
 */
package com.alipay.mobile.rapidsurvey.experience;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestion;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * h5页面体验型任务
 */
public class H5ExperienceTask extends ExperienceTask {
    private static final String TAG = "[Questionnaire]H5ExperienceTask";

    public H5ExperienceTask(PageQuestion question, Activity activity) {
        super(question, activity);
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5PageDoLoadUrl");
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5PageResume");
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("com.alipay.mobile.nebula.h5PageDoLoadUrl".equals(event.action)) {
            LogUtil.info(TAG, "收到页面加载事件:" + event);
            if (mTriggerPage.match(event.value)) {
                LogUtil.info(TAG, "LOAD_URL, url匹配到首页，url是否曾经变过:" + !mIsHome);
                if (!mIsHome) {
                    onHomeReturn();
                }
            } else {
                LogUtil.info(TAG, "url发生改变，认定为有操作");
                if (mIsHome) {
                    LogUtil.info(TAG, "url首次从首页发生改变");
                    onHomeLeave();
                }
            }
        } else if ("com.alipay.mobile.nebula.h5PageResume".equals(event.action)) {
            if (mTriggerPage.match(event.value)) {
                LogUtil.info(TAG, "PAGE_RESUME, url匹配到首页，url是否曾经变过:" + !mIsHome);
                if (!mIsHome) {
                    onHomeReturn();
                }
            }
        }
        return super.onEvent(event);
    }
}
