/*
 * Declares the order confirm screen's actions: load details, pay, check the order after payment,
 * fetch the default address.
 */
package com.taobao.quatavio.presenter;

import com.taobao.shoppingstreets.business.datatype.OrderConfirmPayParam;

public interface AnniOrderConfirmPresenter {

    void getOrderConfirmDetail(String orderId);

    void confirmPay(OrderConfirmPayParam param);

    void queryOrderAfterPaid(String orderId, int payType);

    void getDefaultDeliverAddress();
}
