/*
 * Drives the membership activation screen. Each public method shows the view's progress, starts a
 * remote call and turns the reply into one view callback. The view is held only through a weak
 * reference, so each reply handler first checks that the view is still there and does nothing once
 * it is gone. A successful activation is also broadcast on the default EventBus before the view
 * hears of it.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.leaguer.business.datamanager.LeaguerActiveCardService;
import com.taobao.quatavio.leaguer.business.datamanager.LeaguerGetQuestionService;
import com.taobao.quatavio.leaguer.eventbus.ActiviteCardSuccessEvent;
import com.taobao.quatavio.leaguer.model.ActivationQuestion;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @Title: LeaguerActivationPresenterImpl
 * @Package com.taobao.quatavio.leaguer.presenter
 * @Description: 入会
 */
public class LeaguerActivationPresenterImpl implements LeaguerActivationPresenter {
	
	/**
	 * Prompt text for the second question, which is added locally and asks for a referrer's phone
	 * number; it never comes from the server.
	 */
	private final String localQuestion = "输入推荐人手机号";
	/**
	 * Weak so the presenter does not keep the view alive; the reference may be cleared at any
	 * time, hence the null checks.
	 */
	private WeakReference<LeaguerActivationView> activationView;
	
	public LeaguerActivationPresenterImpl(LeaguerActivationView activationView) {
		this.activationView = new WeakReference<LeaguerActivationView>(activationView);
		// Registers itself on the view at once, so the view passed in must not be null or this
		// throws NullPointerException.
		this.activationView.get().setPresenter(this);
	}
	
	@Override
	public void getQuestions(String cardNum) {
		// With no view, no request is sent at all.
		if (activationView.get() != null) {
			activationView.get().showProgress();
			LeaguerGetQuestionService.getQuestions(cardNum, new CallBack(null) {
				public void callBack(ResponseParameter responseParameter) {
					if (activationView.get() != null) {
						activationView.get().dismissProgress();
						// True only when the whole chain is present and the data has the expected
						// response type; for example, a null getData() makes it false before any
						// cast is attempted.
						boolean isDataExist = !(responseParameter == null || responseParameter.getMtopBaseReturn() == null
								|| responseParameter.getMtopBaseReturn().getData() == null
								|| !(responseParameter.getMtopBaseReturn().getData() instanceof LeaguerGetQuestionService.LeaguerGetQuestionResponse));
						LeaguerGetQuestionService.LeaguerGetQuestionResponse response = null;
						if (isDataExist) {
							response = (LeaguerGetQuestionService.LeaguerGetQuestionResponse) responseParameter.getMtopBaseReturn().getData();
							// A typed response can still lack its model, which also counts as
							// missing data.
							isDataExist = response.model != null;
						}
						boolean isSuccess = isDataExist && response.model.success;
						if (isSuccess) {
							List<ActivationQuestion> activationQuestions = new ArrayList<>();
							// The list always holds two entries in this order: the server's
							// question with its answer, then the local referrer prompt, which has
							// no answer and opposite boolean flags.
							ActivationQuestion qus = new ActivationQuestion(true, response.model.question, response.model.answer, false);
							ActivationQuestion localQus = new ActivationQuestion(false, localQuestion, null, true);
							activationQuestions.add(qus);
							activationQuestions.add(localQus);
							activationView.get().refreshWithQuestions(activationQuestions);
						} else {
							activationView.get().failGetQuestions();
						}
					}
				}

				@Override
				public void onNetWorkError(ResponseParameter responseParameter) {
					// A network error only hides progress; unlike a failed response, it does not
					// call failGetQuestions on the view.
					super.onNetWorkError(responseParameter);
					if (activationView.get() != null) {
						activationView.get().dismissProgress();
					}
				}

				@Override
				public void onResponseFailed(ResponseParameter responseParameter,
						MtopBaseReturn mtopBaseReturn) {
					if (activationView.get() != null) {
						activationView.get().dismissProgress();
						activationView.get().failGetQuestions();
					}
				}
				
			});
		}
	}

	@Override
	public void activeCard(String cardNum, String validateCode,
			String phoneNum, String introducedPhone) {
		if (activationView.get() != null) {
			activationView.get().showProgress();
			// The validation code, phone and referrer phone are passed through unchanged; the
			// presenter does no checking of them.
			LeaguerActiveCardService.activite(cardNum, validateCode, phoneNum, introducedPhone, new CallBack(null) {

				public void callBack(ResponseParameter responseParameter) {
					if (activationView.get() != null) {
						activationView.get().dismissProgress();
						boolean isDataExist = !(responseParameter == null || responseParameter.getMtopBaseReturn() == null
								|| responseParameter.getMtopBaseReturn().getData() == null
								|| !(responseParameter.getMtopBaseReturn().getData() instanceof LeaguerActiveCardService.LeaguerActiveCardResponse));
						LeaguerActiveCardService.LeaguerActiveCardResponse response = null;
						if (isDataExist) {
							response = (LeaguerActiveCardService.LeaguerActiveCardResponse) responseParameter.getMtopBaseReturn().getData();
							isDataExist = response.model != null;
						}
						boolean isSuccess = isDataExist && response.model.success;
						if (isSuccess) {
							LeaguerActiveCardService.LeaguerActiveCardResponseData data = response.model;
							ActiviteCardSuccessEvent activiteCardSuccessEvent = new ActiviteCardSuccessEvent(data.cardNo, data.mallId, data.mallName, data.templateId);
							// Other subscribers receive the card number, mall id, mall name and
							// template id before the view is told of success.
							EventBus.getDefault().post(activiteCardSuccessEvent);
							activationView.get().activeCardSuccess(data.mallId);
						} else {
							activationView.get().failActiveCard();
						}
					}
				}

				@Override
				public void onNetWorkError(ResponseParameter responseParameter) {
					super.onNetWorkError(responseParameter);
					if (activationView.get() != null) {
						activationView.get().dismissProgress();
					}
				}

				@Override
				public void onResponseFailed(ResponseParameter responseParameter,
						MtopBaseReturn mtopBaseReturn) {
					if (activationView.get() != null) {
						activationView.get().dismissProgress();
						activationView.get().failActiveCard();
					}
				}
				
			});
		}
	}

}
