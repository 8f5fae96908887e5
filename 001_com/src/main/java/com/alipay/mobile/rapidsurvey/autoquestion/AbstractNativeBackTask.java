/*
 * Base for tasks that watch a native activity being left. The constructor registers one exit
 * point, chosen by the question's interceptPoint. It is either the onBackPressed or finish action
 * in the event filter, or, for titlebar, a replacement click listener on the title bar back
 * button, installed on the UI thread. Each route stops the task and then calls the subclass with
 * the event or the original listener. Back or finish events from another activity instance are
 * ignored, and other actions go to the base destroy handling.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.WidgetResolver;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.SurveyReflector;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * 监控原生页面后退的任务
 */
public abstract class AbstractNativeBackTask extends AbstractPageTask {
    private static final String TAG = "[Questionnaire]NativeBackTask";
    protected RapidSurveyCallback mExternalCallback;
    public AbstractNativeBackTask(PageQuestion questionInfo, Activity activity) {
        super(questionInfo, activity);
        initInterceptPoint(activity);
    }

    /**
     * Any other interceptPoint value, or titlebar with a null activity, adds nothing, so only the
     * destroy action from the base class remains.
     */
    private void initInterceptPoint(final Activity targetActivity) {
        if ("onBackPress".equals(mQuestionInfo.interceptPoint)) {
            LogUtil.info(TAG, "注册onBackPress切面");
            //注册onBackPress行为
            mEventFilter.addEvent("android.app.Activity.onBackPressed()");
        } else if ("finish".equals(mQuestionInfo.interceptPoint)) {
            LogUtil.info(TAG, "注册finish切面");
            //注册finish行为
            mEventFilter.addEvent("android.app.Activity.finish()");
        } else if ("titlebar".equals(mQuestionInfo.interceptPoint)
                && targetActivity != null) {
            //titlebar
            targetActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The title bar is a view, so the lookup and the listener swap run on the UI
                    // thread.
                    hookTitlebar();
                }
            });
        }
    }

    /**
     * 替换titlebar返回按钮的点击事件
     */
    private void hookTitlebar() {
        final Activity activity = mTargetActivityRef.get();
        // If the activity has been collected or is already finishing, there is nothing to hook, so
        // the task stops itself.
        if (activity != null && !activity.isFinishing()) {
            LogUtil.info(TAG, "替换titlebar返回按钮");
            View backButton = WidgetResolver.getTitlebarBackButton(activity);
            // When no back button is found, the task stays registered and reacts only to destroy.
            if (backButton != null) {
                replaceOnClickListener(backButton);
            }
        } else {
            stop();
        }
    }

    private void replaceOnClickListener(final View backButton) {
        // The existing listener is read before it is replaced so the subclass can still run it; it
        // may be null.
        final View.OnClickListener originalListener =
                SurveyReflector.getInstance().getOnClickListener(backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自动任务失效
                stop();
                // The wrapper stays on the button after the task stops, so each later click calls
                // stop and the subclass again.
                onTitleBarClick(originalListener, v);
            }
        });
    }

    public abstract void onTitleBarClick(View.OnClickListener originalListener, View v);

    /**
     * @return true, 拦截后退
     * false, 放过
     */
    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("android.app.Activity.onBackPressed()".equals(event.action) ||
                "android.app.Activity.finish()".equals(event.action)) {
            LogUtil.info(TAG, "收到 activity 后退事件:" + event);
            //检测activity是不是原先那一个
            if (mTargetActivityRef.get() == event.activity) {
                // Only the exact instance the task was created with gets here, compared by
                // identity, and the task leaves the engine before performBack decides.
                stop();
                return performBack(event);
            }
        } else {
            return super.onEvent(event);
        }
        // An exit from a different activity instance returns false and is not intercepted.
        return false;
    }

    /**
     * 收到后退回调
     */
    protected abstract boolean performBack(BehaviorEvent event);

    public void setExternalCallback(RapidSurveyCallback externalCallback) {
        this.mExternalCallback = externalCallback;
    }
}
