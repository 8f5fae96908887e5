/*
 * Declares the callbacks the item-detail presenter calls: a show and dismiss pair for progress,
 * then a success method and a failure method for each of the five requests. Each failure method
 * receives only a message string.
 */
package com.taobao.quatavio.presenter;

import com.taobao.quatavio.business.datamanager.AnniversaryCreateOrderService;
import com.taobao.quatavio.business.datatype.AppointmentDay;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;

public interface AnniversaryItemDetailView extends BaseView<AnniversaryItemDetailPresenter> {
    public void showProgress();
    public void dismissProgress();
    public void getMJItemDetailSuccess(GetItemDetailResponseData data);
    public void getMJItemDetailFailed(String errMsg);
    public void getMJItemDescSuccess(String desc);
    public void getMJItemDescFailed(String errMsg);
    /**
     * Receives only the itemCount taken from the add-to-cart reply model.
     */
    public void addItemToCartSuccess(int itemCount);
    public void addItemToCartFailed(String errMsg);
    public void createOrderSuccess(AnniversaryCreateOrderService.CreateOrderResponseData data);
    public void createOrderFailed(String errMsg);
    /**
     * shopId is the value the caller passed to querytdappointments; it is not read from the reply.
     */
    public void querytdappointmentsSuccess(AppointmentDay day,String shopId);
    public void querytdappointmentsFailed(String errMsg);
}
