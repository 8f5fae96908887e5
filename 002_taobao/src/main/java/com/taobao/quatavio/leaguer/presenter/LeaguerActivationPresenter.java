/*
 * Declares the two membership-activation actions a view can ask for: fetching the card's questions
 * and activating the card.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.presenter.BasePresenter;

/**
 * @Title: LeaguerActivationPresenter
 * @Package com.taobao.quatavio.leaguer.presenter
 * @Description: 入会
 */
public interface LeaguerActivationPresenter extends BasePresenter{
	void getQuestions(String cardNum);
	void activeCard(String cardNum, String validateCode, String phoneNum, String introducedPhone);
}
