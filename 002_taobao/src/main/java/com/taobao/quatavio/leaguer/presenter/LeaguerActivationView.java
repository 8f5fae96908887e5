/*
 * Callbacks the activation presenter drives: progress show and hide, the question list, and
 * success or failure for each request.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.leaguer.model.ActivationQuestion;
import com.taobao.quatavio.presenter.BaseView;

import java.util.List;

/**
 * @Title: LeaguerActivationView
 * @Package com.taobao.quatavio.leaguer.presenter
 * @Description: 入会
 */
public interface LeaguerActivationView extends BaseView<LeaguerActivationPresenter>{
	void refreshWithQuestions(List<ActivationQuestion> questions);
	void showProgress();
	void dismissProgress();
	void failGetQuestions();
	/**
	 * Receives the activated card's mall id.
	 */
	void activeCardSuccess(long mallId);
	void failActiveCard();
}
