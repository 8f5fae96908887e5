package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.question.Question;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;

import java.util.Map;

/** 返回拦截且无邀约条：on the page's back, opens the targeted survey at once, without a bar. */
public class BackInterceptWithoutFloatTargetedInviter extends TargetedInviter {

    /** Opens the question's survey when it may be shown; the callback hears RESULT_ACCEPTED or RESULT_NOT_SHOWN. */
    public void onNewQuestion(String questionId, Activity activity, Map<String, String> params,
                              RapidSurveyCallback callback) {
        mParams = params;
        Question question = Questionnaire.getInstance().getQuestion(questionId);
        if (question == null || !canShowInvitation(question, activity)) {
            LogUtil.info(TAG, "精准运营问卷[" + questionId + "]不能展示");
            notifyResult(callback, question, RESULT_NOT_SHOWN);
            return;
        }
        mTargetedInfo = (TargetedQuestion) question;
        question.onImpresion();
        onUserAccept(activity, question, callback);
        notifyResult(callback, question, RESULT_ACCEPTED);
    }
}
