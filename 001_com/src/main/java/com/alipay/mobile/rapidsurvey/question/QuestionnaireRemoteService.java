/*
 * Serves the remote questionnaire API by logging each incoming call and then handing it to
 * DataResolver, ConfigResolver or the Questionnaire singleton. getLiteProcessQuestionConfigs
 * builds one JSON object keyed by question id from the questions currently held by Questionnaire.
 * request can start an invitation for an auto question on the current top activity.
 */
package com.alipay.mobile.rapidsurvey.question;

import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.ConfigResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.api.QuestionnaireRemoteApi;

import org.json.JSONObject;

import java.util.Collection;

public class QuestionnaireRemoteService implements QuestionnaireRemoteApi {
	private static final String TAG = "[Questionnaire]RemoteService";

	@Override
    public boolean exclusiveCheck(String key) {
    	LogUtil.info(TAG, "QuestionnaireRemoteApi收到调用：exclusiveCheck");
		return DataResolver.exclusiveCheck(key);
	}

	@Override
	public String getConfig(String key) {
        LogUtil.info(TAG, "QuestionnaireRemoteApi收到调用：getConfig");
		return DataResolver.getConfig(key);
	}

	@Override
	public String getLiteProcessQuestionConfigs() {
		JSONObject resultObj = new JSONObject();

		// Declared outside the try so that the catch block can log which question was being
		// handled when the throw happened.
		Question question = null;
		// Any throw ends the loop, and the partial JSON is still returned, so it holds only the
		// entries put before the failing question.
		try {
			Collection<Question> allQuestions = Questionnaire.getInstance().questions.values();
			for (Question q : allQuestions) {
			    question = q;
                resultObj.put(question.questionId, ConfigResolver.getConfig(question.questionId));
            }
		} catch (Throwable e) {
			LogUtil.warn(TAG, e);
			LogUtil.info(TAG, "异常问卷:" + (question != null ? question.questionId : null) + "," + question);
		}
		return resultObj.toString();
	}

	@Override
    public String getLocalInfo() {
		LogUtil.info(TAG, "QuestionnaireRemoteApi收到调用：getLocalInfo");
		return DataResolver.getLocalInfo();
	}

	@Override
	public void request(String questionId, int mode) {
		LogUtil.info(TAG, "QuestionnaireRemoteApi收到调用：request question:" + questionId + ", action:" + mode);
		Question question = Questionnaire.getInstance().getQuestion(questionId);
		// Only mode 1 on an AutoQuestion opens an invitation, with a null callback. Any other
		// mode, or any other question type, does nothing, and a null lookup result also fails the
		// instanceof check.
		if (question instanceof AutoQuestion && mode == 1) {
			((AutoQuestion)question).onInvite(CommonResolver.getTopActivity(), null);
		}
	}

	@Override
    public void save(String key, int mode) {
		LogUtil.info(TAG, "QuestionnaireRemoteApi收到调用：save");
		DataResolver.save(key, mode);
	}

}
