/*
 * Intercepts leaving the target native activity so a survey can show first. For onBackPressed or
 * finish, it swallows the exit and asks the question to invite. When the result allows leaving, it
 * replays the same exit on the activity. For the title bar button, it invites through onInvite
 * and, under a similar check, runs the button's original listener. It then forwards that result to
 * any external callback.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * 监控原生页面后退的任务
 */
public class NativeBackInterceptTask extends AbstractNativeBackTask {

    private static final String TAG = "[Questionnaire]NativeBackInterceptTask";

    public NativeBackInterceptTask(PageQuestion questionInfo, Activity firstAccessTargetPage) {
        super(questionInfo, firstAccessTargetPage);
    }

    /**
     * titlebar问卷自动打断逻辑
     */
    @Override
    public void onTitleBarClick(final View.OnClickListener originalListener, final View v) {
        mQuestionInfo.onInvite(mTargetActivityRef.get(), new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult rapidSurveyResult) {
                // Results 101 and 102 keep the user on the page; every other code runs the
                // original back click.
                LogUtil.info(TAG, "titlebar自动拦截问卷结果:" + rapidSurveyResult.code);
                //内部的判定
                if (rapidSurveyResult.code != 101 &&
                        rapidSurveyResult.code != 102) {
                    //(拦截)回调titlebar
                    LogUtil.info(TAG, "回调原来OnClickListener:" + originalListener);
                    if (originalListener != null) {
                        originalListener.onClick(v);
                    }
                }
                //外部的判定
                if (mExternalCallback != null) {
                    // The external callback gets every title bar result, whether or not the click
                    // was replayed.
                    mExternalCallback.onResult(rapidSurveyResult);
                }
            }
        });
    }

    /**
     * onBackPress、finish自动拦截逻辑
     */
    @Override
    protected boolean performBack(final BehaviorEvent event) {
        // A collected activity cannot show a survey, so the exit is let through.
        if (mTargetActivityRef.get() == null) {
            return false;
        }
        mQuestionInfo.invite(mTargetActivityRef.get(), new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult rapidSurveyResult) {
                // Here 107 also keeps the user on the page, which the title bar path does not do.
                LogUtil.info(TAG, event.action + "自动拦截问卷结果:" + rapidSurveyResult.code);
                //内部的判定
                if (rapidSurveyResult.code != 101 &&
                        rapidSurveyResult.code != 102
                        && rapidSurveyResult.code != 107) {
                    //(拦截)按原来的后退方式回调activity
                    if ("android.app.Activity.onBackPressed()".equals(event.action)) {
                        // The task left the engine before performBack, so this replayed call is
                        // not delivered back to this task.
                        Activity activity = mTargetActivityRef.get();
                        if (activity != null) {
                            LogUtil.info(TAG, "回调activity.onBackPressed():" + activity);
                            activity.onBackPressed();
                        }
                    } else {
                        Activity activity = mTargetActivityRef.get();
                        if (activity != null) {
                            LogUtil.info(TAG, "回调activity.finish():" + activity);
                            activity.finish();
                        }
                    }
                }
            }
        });
        // True swallows the original exit; the replay, if any, happens when the result arrives.
        return true;
    }
}
