/*
 * Looks up one refund's details and reports them to a view. queryRefund creates the service on
 * first use and sends a request built from the refund id. It passes the payload's data to
 * queryRefundSuccess. When the payload or its data is missing, or the response fails, it passes
 * the response message to queryRefundFailed.
 */
package com.taobao.quatavio.business.presenter;

import com.taobao.quatavio.business.datamanager.OrderRefundDetailService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;

public class OrderRefundDetailPresenter implements OrderRefundDetailPresenterContract.Presenter {
    OrderRefundDetailPresenterContract.View mView;
    OrderRefundDetailService orderRefundDetailService;
    public OrderRefundDetailPresenter(OrderRefundDetailPresenterContract.View mView) {
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    @Override
    public void queryRefund(String id) {
        // The service field persists across calls, so repeated queries share one service instance.
        if(orderRefundDetailService == null){
            orderRefundDetailService = new OrderRefundDetailService();
        }
        OrderRefundDetailService.QueryRefundDetailRequest request = new OrderRefundDetailService.QueryRefundDetailRequest(id);
        orderRefundDetailService.doQuery(request, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter param) {
                OrderRefundDetailService.QueryRefundDetailData data = (OrderRefundDetailService.QueryRefundDetailData) param.getMtopBaseReturn().getData();
                // A reply with a payload but null data is reported as a failure with param's
                // message, the same as a failed response.
                if(data != null && data.data != null){
                    mView.queryRefundSuccess(data.data);
                }else {
                    mView.queryRefundFailed(param.getMsg());
                }
            }

            public void onNetWorkError(ResponseParameter responseParameter) {
                super.onNetWorkError(responseParameter);
            }

            @Override
            public void onResponseFailed(ResponseParameter param, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(param, mtopBaseReturn);
                mView.queryRefundFailed(param.getMsg());
            }
        });
    }
}
