/*
 * Presenter contract for a return-detail screen: fetching details by card id, a
 * return-or-pay-order request, and error codes 0 to 3.
 */
package com.taobao.shoppingstreets.leaguer.presenter;

import com.taobao.quatavio.presenter.BasePresenter;

public interface LeaguerReturnDetailPresenter extends BasePresenter {

    void getReturnDetail(String cardId);

    void returnCardOrGetPayOrder(String tradeNo,String inter);

    //no network returnpayerror returndataerror
    int NO_NEtWORK_ERROR_CODE = 0;
    int RETURN_CARD_ERROR_CODE = 1;
    int RETURN_CARD_DATA_ERROR_CODE = 2;
    int RETURN_PAY_ERROR_ERROR_CODE = 3;

}
