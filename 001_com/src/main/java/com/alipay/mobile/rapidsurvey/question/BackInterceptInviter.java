package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;

import java.util.Map;

/**
 * 返回拦截：the invitation shown while the page's back is held. RESULT_SHOWN holds the back; the
 * user closing the bar, or the bar going away by itself, lets the back go on (the callback hears it).
 */
public class BackInterceptInviter extends CommonInviter {

    @Override
    public void tryRequestQuestion(Question question, Activity activity, Map<String, String> params,
                                   RapidSurveyCallback callback) {
        LogUtil.info(TAG, "返回拦截邀约:" + (question == null ? null : question.questionId));
        super.tryRequestQuestion(question, activity, params, callback);
    }
}
