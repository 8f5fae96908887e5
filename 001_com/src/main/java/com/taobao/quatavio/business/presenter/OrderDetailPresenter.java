/*
 * Handles two order detail actions, confirming logistics and cancelling an on-site trade. Each
 * action is sent through its own service, created on first use, and the result is passed to the
 * view. Cancelling also drives a progress indicator: it is shown before the request goes out and
 * hidden in onRequestComplete.
 */
package com.taobao.quatavio.business.presenter;

import com.taobao.quatavio.business.datamanager.CancelOnsiteTradeService;
import com.taobao.quatavio.business.datamanager.OrderConfirmLogisticService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class OrderDetailPresenter implements OrderDetailPresenterContract.Presenter{
    OrderDetailPresenterContract.View mView;
    OrderConfirmLogisticService orderConfirmLogisticService;
    CancelOnsiteTradeService cancelOnsiteTradeService;

    public OrderDetailPresenter(OrderDetailPresenterContract.View view) {
        this.mView = view;
        view.setPresenter(this);
    }


    @Override
    public void confirmLogistics(long orderId) {
        if(orderConfirmLogisticService == null){
            orderConfirmLogisticService = new OrderConfirmLogisticService();
        }

        OrderConfirmLogisticService.OrderConfirmLogisticRequest request = new OrderConfirmLogisticService.OrderConfirmLogisticRequest(orderId);
        orderConfirmLogisticService.doQuery(request, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter param) {
                OrderConfirmLogisticService.OrderConfirmLogisticData data = (OrderConfirmLogisticService.OrderConfirmLogisticData) param.getMtopBaseReturn().getData();
                // The payload's boolean data is forwarded only when its failed flag is unset.
                if(data != null && !data.failed){
                    mView.confirmLogisticsSuccess(data.data);
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter param, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(param, mtopBaseReturn);
                mView.confirmLogisticsFailed(param.getMsg());
            }
        });
    }

    @Override
    public void cancelOnsiteTrade(String orderId) {
        if(cancelOnsiteTradeService == null){
            cancelOnsiteTradeService = new CancelOnsiteTradeService();
        }
        // Shown before the request is sent. The onRequestComplete override below is the only place
        // in this class that hides it.
        mView.showProgress(true);
        CancelOnsiteTradeService.CancelOnsiteTradeRequest request = new CancelOnsiteTradeService.CancelOnsiteTradeRequest(orderId);
        cancelOnsiteTradeService.doQuery(request, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter param) {
                // Success is reported without reading the payload; any reply that reaches callBack
                // counts as a completed cancellation.
                mView.cancelOnsiteTradeSuccess();
            }

            @Override
            public void onResponseFailed(ResponseParameter param, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(param, mtopBaseReturn);
                mView.cancelOnsiteTradeFailed(param.getMsg());
            }

            // Hides the progress indicator shown at the start of cancelOnsiteTrade; this override
            // does nothing else.
            @Override
            public void onRequestComplete(RemoteContext context, Map<String, Object> params, MtopResponse response) {
                mView.showProgress(false);
            }
        });
    }
}
