/*
 * Starts identity verification and the card refund for one card number.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.presenter.BasePresenter;

public interface LeaguerVerifyReturnMoneyPresenter extends BasePresenter {
    void verifyAndReturnMoney(String cardNo);
}
