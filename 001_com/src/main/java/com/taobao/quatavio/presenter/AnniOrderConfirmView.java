/*
 * Lists the callbacks an order confirm screen implements: showing and hiding progress, plus a
 * success and a failure method for detail loading, payment, the after-payment query and the
 * default address.
 */
package com.taobao.quatavio.presenter;

import com.taobao.quatavio.business.ConfirmPayInfo;
import com.taobao.shoppingstreets.business.datatype.LogisticsAddressinfo;
import com.taobao.shoppingstreets.business.datatype.OrderDetailInfo;
import com.taobao.shoppingstreets.business.datatype.QueryOrderAfterPaidInfo;

public interface AnniOrderConfirmView extends BaseView<AnniOrderConfirmPresenter> {
    void showProgress();

    void dismissProgress();

    void getOrderConfirmDetailSuccess(OrderDetailInfo orderDetailInfo);

    void getOrderConfirmDetailFailed(String errorMsg);

    void confirmPaySuccess(ConfirmPayInfo data);

    void confirmPayFailed(String code, String msg);

    void queryOrderAfterPaidSuccess(QueryOrderAfterPaidInfo data);

    /**
     * Takes no argument, so the view gets no reason for the failure.
     */
    void queryOrderAfterPaidFailed();

    void getDefaultDeliverAddressSuccess(LogisticsAddressinfo model);

    void getDefaultDeliverAddressFailed(String msg);
}
