/*
 * Callbacks the card-return presenter uses to drive its screen: detail results, return outcomes, a
 * progress indicator and the activity used for payment.
 */
package com.taobao.quatavio.leaguer.presenter;

import android.app.Activity;

import com.taobao.quatavio.leaguer.business.datamanager.GetReturnInfoService;
import com.taobao.quatavio.presenter.BaseView;
import com.taobao.shoppingstreets.leaguer.presenter.LeaguerReturnDetailPresenter;

public interface LeaguerReturnDetailView extends BaseView<LeaguerReturnDetailPresenter> {
    /**
     * 直接到退卡页面
     */
    void directToReturnMoneyPage(GetReturnInfoService.GetReturnInfoResponseData model);

    /**
     * 获取卡片详情成功
     */
    void getDetailSuccess(GetReturnInfoService.GetReturnInfoResponseData model);

    /**
     * 获取卡片详情失败
     */
    void getDetailError();

    /**
     * 退卡成功
     */
    void returnCardSuccess(String cardNo, float balance, long mallId);

    /**
     * 退卡失败
     *
     * @param errCode 0: network error, 1: refund failed, 2: missing pay sign, 3: payment failed
     */
    void returnCardError(int errCode, String errDescStatus);

    /**
     * 退卡取消
     */
    void returnCardCancel();

    /**
     * Called before each request; the presenter's outcome paths call dismissProgress.
     */
    void showProgress();

    void dismissProgress();

    /**
     * Used to register the payment-result receiver and start the payment activity; a null value
     * makes the presenter skip payment.
     */
    Activity getContext();
}
