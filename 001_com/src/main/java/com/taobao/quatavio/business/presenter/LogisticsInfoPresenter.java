/*
 * Fetches logistics details for one order and reports the outcome to a view. The constructor
 * passes this presenter to the view's setPresenter. queryLogistics builds a request from the order
 * id and sends it through a service that is created on first use. The reply then goes to
 * queryLogisticsSuccess with the trace, or to queryLogisticsFailed with the response message.
 */
package com.taobao.quatavio.business.presenter;

import com.taobao.quatavio.business.datamanager.LogisticsInfoDetailService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;

public class LogisticsInfoPresenter implements LogisticsInfoPresenterContract.Presenter{
    LogisticsInfoDetailService logisticsInfoDetailService;
    LogisticsInfoPresenterContract.View mView;
    public LogisticsInfoPresenter(LogisticsInfoPresenterContract.View view) {
        this.mView = view;
        view.setPresenter(this);
    }

    @Override
    public void queryLogistics(long orderId) {
        // The service is built on the first query and reused for every later one.
        if(logisticsInfoDetailService == null) {
            logisticsInfoDetailService = new LogisticsInfoDetailService();
        }

        LogisticsInfoDetailService.LogisticsInfoDetailRequest request = new LogisticsInfoDetailService.LogisticsInfoDetailRequest(orderId);
        logisticsInfoDetailService.doQuery(request, new CallBack(null) {

            @Override
            public void callBack(ResponseParameter param) {
                LogisticsInfoDetailService.LogisticsInfoDetailData data = (LogisticsInfoDetailService.LogisticsInfoDetailData) param.getMtopBaseReturn().getData();
                // Success needs all three checks: a payload, its failed flag unset, and a non-null
                // trace. A payload with failed false but no trace still goes to
                // queryLogisticsFailed with param's message.
                if(data != null && !data.failed && data.data != null) {
                    mView.queryLogisticsSuccess(data.data);
                } else {
                    mView.queryLogisticsFailed(param.getMsg());
                }
            }

            @Override
            public void onNetWorkError(ResponseParameter responseParameter) {
                super.onNetWorkError(responseParameter);
                // Network errors also reach the view as a failure, after the base handler has run.
                mView.queryLogisticsFailed(responseParameter.getMsg());
            }

            @Override
            public void onResponseFailed(ResponseParameter param, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(param, mtopBaseReturn);
                mView.queryLogisticsFailed(param.getMsg());
            }
        });
    }
}
