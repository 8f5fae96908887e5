/*
 * Handles a back press on an H5 page by asking the page's question to show its survey invitation
 * on the page's activity. The survey's result then goes on to the external callback, when one is
 * set.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/** H5 页面返回拦截：holds the H5 page's back and shows the invitation in its place. */
public class H5BackInterceptTask extends AbstractH5BackTask {
    private static final String TAG = "[Questionnaire]H5BackInterceptTask";

    public H5BackInterceptTask(PageQuestion questionInfo, Activity firstAccessTargetPage) {
        super(questionInfo, firstAccessTargetPage);
    }

    @Override
    protected boolean performBack(BehaviorEvent event) {
        // When the remembered page is gone, the top activity is used instead. A finishing activity
        // cannot host the invitation, so false is returned and the back is not taken.
        Activity activity = mTargetActivityRef.get();
        if (activity == null) {
            activity = CommonResolver.getTopActivity();
        }
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        LogUtil.info(TAG, "拦截h5返回，请求问卷");
        mQuestionInfo.invite(activity, new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult result) {
                LogUtil.info(TAG, "h5自动拦截问卷结果:" + result.code);
                // The callback may be absent, and then the result is only logged.
                if (mExternalCallback != null) {
                    mExternalCallback.onResult(result);
                }
            }
        });
        // True as soon as the invitation is requested, before the survey's result arrives.
        return true;
    }
}
