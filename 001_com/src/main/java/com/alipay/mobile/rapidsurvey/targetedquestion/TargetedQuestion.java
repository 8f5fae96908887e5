/*
 * A targeted question that runs a page-exposure task and uses a cooling cycle to limit how many
 * user closes are tolerated. parseInfo reads the subtitle and cooling settings from config,
 * parseAction restores the saved counters, and getActionJson writes them back out. It is available
 * in debug mode, or when the cooling check passes, the URL is non-empty and the close count is
 * below cdCount.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.autoquestion.PageExposureTask;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestion;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精准运营问卷类
 */
public class TargetedQuestion extends PageQuestion {

	private static final String TAG = "[Questionnaire]TargetedQuestion";

	/**
	 * Compared against cdCount in available, and reset to 0 when the configured cdVersion rises.
	 * Nothing in this class increments it.
	 */
	protected int userCloseCount;
	protected int lastCdVersion = 0;
	public int cdVersion;
	public int cdCount;
    protected String subTitle; // 问卷副标题

	public TargetedQuestion(String questionId, int harmLevel) {
		super(questionId, harmLevel);
	}

	// 是否可用
	@Override
	public boolean available() {
		if (isDebuggable()) {
			LogUtil.info(TAG, "开发模式，问卷无脑可用");
			return true;
		}
		
		if (!checkCoolingCycle()) {
			return false;
		}
		
		// With the default cdCount of 5, a userCloseCount of 5 makes the question unavailable
		// because 5 >= 5.
		return !(TextUtils.isEmpty(url) || userCloseCount >= cdCount);
	}
	
	@Override
	protected AbstractPageTask createTask(String url, Activity activity) {
		return new PageExposureTask(this, activity);
	}

	@Override
	public JSONObject getActionJson() throws JSONException {
		JSONObject actionObj = super.getActionJson();
		actionObj.put("lastCdVersion", lastCdVersion);
		actionObj.put("userCloseCount", userCloseCount);
		return actionObj;
	}

	@Override
	public void invite(Activity activity, RapidSurveyCallback rapidSurveyCallback) {
		TargetedInviter launcher = new TargetedInviter();
		launcher.tryRequestQuestion(this, activity, null, rapidSurveyCallback);
	}

	@Override
	public void onAnswer() {
		LogUtil.info(TAG,"精准运营问卷[" + questionId + "]打开");
	}
	
	@Override
	public void onImpresion() {
		impresions++;
		lastInviteDate = System.currentTimeMillis();
		LogUtil.info(TAG, "问卷[" + questionId + "]展示次数:" + impresions);
		// Mode 1 persists the impression only after the counters above are updated.
		Questionnaire.sQuestionProcessResolver.save(questionId, 1);
	}

	@Override
	public void parseAction(JSONObject jsonObj) {
		super.parseAction(jsonObj);

		if (jsonObj != null) {
			// A missing key reads as 0.
			lastCdVersion = jsonObj.optInt("lastCdVersion");
			userCloseCount = jsonObj.optInt("userCloseCount");
		}
	}

	@Override
	public void parseInfo(JSONObject jsonObj) {
		super.parseInfo(jsonObj);

		if (jsonObj != null) {
			subTitle = jsonObj.optString("subTitle");

			// Missing keys default to version 1 and a count of 5.
			cdVersion = jsonObj.optInt("cdVersion", 1);
			cdCount = jsonObj.optInt("cdCount", 5);

			// If parseAction ran first and restored lastCdVersion 1 with userCloseCount 3, a
			// config cdVersion of 2 resets the count to 0 and stores 2. If parseInfo runs first,
			// lastCdVersion is still 0, so any cdVersion of 1 or more clears the count.
			if (cdVersion > lastCdVersion) {
				// 冷却版本号升级，关闭次数清零
				LogUtil.info(TAG, "cdVersion升级，操作次数清零");
				userCloseCount = 0;
			}
			lastCdVersion = cdVersion;
		}
	}
}
