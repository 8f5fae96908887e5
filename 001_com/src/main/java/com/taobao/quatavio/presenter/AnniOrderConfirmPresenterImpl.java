/*
 * Runs the order confirm screen's server calls and reports each result to an AnniOrderConfirmView
 * held through a weak reference. Each public method does its work only while the view is still
 * reachable: it shows progress, starts one request, and lets an anonymous CallBack unwrap the
 * response data and pick the view's success or failure method. Details and payment go through
 * static service calls. The after-payment query and the default address use service objects that
 * are created on first use and kept for later calls. The constructor registers this presenter with
 * the view, so the two are linked before any call is made.
 */
package com.taobao.quatavio.presenter;

import android.text.TextUtils;

import com.taobao.quatavio.business.datamanager.AnniConfirmPayService;
import com.taobao.quatavio.business.datamanager.AnniGetOrderConfirmDetailService;
import com.taobao.quatavio.business.datamanager.GetDefaultDeliverAddressService;
import com.taobao.quatavio.business.datamanager.QueryOrderAfterPaidService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.shoppingstreets.business.datatype.OrderConfirmPayParam;
import com.taobao.shoppingstreets.business.datatype.OrderDetailInfo;

import java.lang.ref.WeakReference;

public class AnniOrderConfirmPresenterImpl implements  AnniOrderConfirmPresenter {

    /**
     * A weak reference does not keep the view alive; once it is cleared, each public method does
     * nothing.
     */
    private WeakReference<AnniOrderConfirmView> mView;
    /**
     * Created on the first queryOrderAfterPaid call and reused for later ones.
     */
    private QueryOrderAfterPaidService queryOrderAfterPaidService;
    /**
     * Created on the first getDefaultDeliverAddress call and reused for later ones.
     */
    private GetDefaultDeliverAddressService getDefaultDeliverAddressService;

    /**
     * Hands this presenter to the view through setPresenter; view is dereferenced here, so it must
     * not be null.
     */
    public AnniOrderConfirmPresenterImpl(AnniOrderConfirmView view) {
        this.mView = new WeakReference<>(view);
        view.setPresenter(this);
    }

    @Override
    public void getOrderConfirmDetail(String orderId) {
        // A null or empty order id ends the call before any progress is shown or any request is
        // sent.
        if(TextUtils.isEmpty(orderId))
            return;
        // The view is read once and captured by the callback, which uses that same instance even
        // if the weak reference is cleared before the response arrives.
        final AnniOrderConfirmView view = mView.get();
        if(view != null) {
            view.showProgress();
            AnniGetOrderConfirmDetailService.getOrderConfirmDetail(orderId, new CallBack(null) {
                @Override
                public void callBack(ResponseParameter parameter) {
                    view.dismissProgress();
                    // Casts the payload to the detail response type; a payload of any other type
                    // would throw ClassCastException here.
                    AnniGetOrderConfirmDetailService.GetOrderConfirmDetailResponse data = (AnniGetOrderConfirmDetailService.GetOrderConfirmDetailResponse) parameter.getMtopBaseReturn().getData();
                    // Success needs a model with at least one item, so a model whose item list is
                    // null or has size 0 goes to getOrderConfirmDetailFailed.
                    if(data != null && data.model != null && data.model.items != null && data.model.items.size() > 0) {
                        OrderDetailInfo orderDetailInfo = data.model;
                        view.getOrderConfirmDetailSuccess(orderDetailInfo);
                    }else {
                        String errorMsg = parameter.getMsg();
                        // A null message becomes an empty string, so the view never gets null on
                        // this path.
                        if(TextUtils.isEmpty(errorMsg)) {
                            errorMsg = "";
                        }
                        view.getOrderConfirmDetailFailed(errorMsg);
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter parameter) {
                    view.dismissProgress();
                    // Only the progress is cleared here; the view gets no failure call, and
                    // anything further is left to CallBack's default handling.
                    super.onNetWorkError(parameter);
                }

                @Override
                public void onResponseFailed(ResponseParameter parameter, MtopBaseReturn baseReturn) {
                    view.dismissProgress();
                    // With a null parameter, progress is dismissed but no failure message reaches
                    // the view.
                    if(parameter != null)
                        view.getOrderConfirmDetailFailed(parameter.getMsg());
                }
            });
        }
    }

    @Override
    public void confirmPay(OrderConfirmPayParam param) {
        // Unlike the other methods, each callback reads the view anew from the weak reference, so
        // a view that is gone by then gets no result.
        if(mView.get() != null) {
            mView.get().showProgress();
            AnniConfirmPayService.confirmPay(param, new CallBack(null) {
                @Override
                public void callBack(ResponseParameter parameter) {
                    AnniOrderConfirmView view = mView.get();
                    if(view == null)
                        return;
                    AnniConfirmPayService.ConfirmPayResponse data = (AnniConfirmPayService.ConfirmPayResponse) parameter.getMtopBaseReturn().getData();
                    // Only the model's presence decides success; the failure path passes both the
                    // code and the message from parameter.
                    if(data != null && data.model != null) {
                        view.confirmPaySuccess(data.model);
                    }else {
                        view.confirmPayFailed(parameter.getCode(), parameter.getMsg());
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter parameter) {
                    // The base handling runs first, then the view gets the same failure call as
                    // for a bad response.
                    super.onNetWorkError(parameter);
                    if(mView.get() != null)
                        mView.get().confirmPayFailed(parameter.getCode(), parameter.getMsg());
                }

                @Override
                public void onResponseFailed(ResponseParameter parameter, MtopBaseReturn baseReturn) {
                    super.onResponseFailed(parameter, baseReturn);
                    if(mView.get() != null)
                        mView.get().confirmPayFailed(parameter.getCode(), parameter.getMsg());
                }
            });
        }
    }

    @Override
    public void queryOrderAfterPaid(String orderId, int payType) {
        final AnniOrderConfirmView view = mView.get();
        if(view != null) {
            view.showProgress();
            // The service object is built once and reused by later queries.
            if(queryOrderAfterPaidService == null)
                queryOrderAfterPaidService = new QueryOrderAfterPaidService();
            // The order id and pay type go into the request as given; neither is checked here,
            // unlike the empty-id check in getOrderConfirmDetail.
            QueryOrderAfterPaidService.QueryOrderAfterPaidRequest request = new QueryOrderAfterPaidService.QueryOrderAfterPaidRequest(orderId, payType);
            queryOrderAfterPaidService.doQuery(request, new CallBack(null) {
                @Override
                public void callBack(ResponseParameter parameter) {
                    view.dismissProgress();
                    QueryOrderAfterPaidService.QueryOrderAfterPaidData data = (QueryOrderAfterPaidService.QueryOrderAfterPaidData) parameter.getMtopBaseReturn().getData();
                    // Any response with a model counts as success; a missing payload or model
                    // calls queryOrderAfterPaidFailed, which carries no message.
                    if(data != null && data.model != null) {
                        view.queryOrderAfterPaidSuccess(data.model);
                    }else {
                        view.queryOrderAfterPaidFailed();
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter parameter) {
                    view.dismissProgress();
                    // Progress is cleared, but queryOrderAfterPaidFailed is not called for network
                    // errors; only the base CallBack handling follows.
                    super.onNetWorkError(parameter);
                }

                @Override
                public void onResponseFailed(ResponseParameter parameter, MtopBaseReturn baseReturn) {
                    view.dismissProgress();
                    // Failed responses do reach the view, unlike the network errors above.
                    view.queryOrderAfterPaidFailed();
                }
            });
        }
    }

    @Override
    public void getDefaultDeliverAddress() {
        final AnniOrderConfirmView view = mView.get();
        if(view != null) {
            view.showProgress();
            if(getDefaultDeliverAddressService == null)
                getDefaultDeliverAddressService = new GetDefaultDeliverAddressService();
            // The request is built with no arguments.
            GetDefaultDeliverAddressService.GetDefaultDeliverAddressRequest request = new GetDefaultDeliverAddressService.GetDefaultDeliverAddressRequest();
            getDefaultDeliverAddressService.doQuery(request, new CallBack(null) {
                @Override
                public void callBack(ResponseParameter parameter) {
                    view.dismissProgress();
                    GetDefaultDeliverAddressService.GetDefaultDeliverAddressData data = (GetDefaultDeliverAddressService.GetDefaultDeliverAddressData) parameter.getMtopBaseReturn().getData();
                    // Both a missing payload and a missing model fall through to
                    // getDefaultDeliverAddressFailed with the message from parameter.
                    if(data != null && data.model != null) {
                        view.getDefaultDeliverAddressSuccess(data.model);
                    }else {
                        view.getDefaultDeliverAddressFailed(parameter.getMsg());
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter parameter) {
                    view.dismissProgress();
                    super.onNetWorkError(parameter);
                }

                @Override
                public void onResponseFailed(ResponseParameter parameter, MtopBaseReturn baseReturn) {
                    view.dismissProgress();
                    // A failed response is reported with the same failure method as an empty
                    // payload.
                    view.getDefaultDeliverAddressFailed(parameter.getMsg());
                }
            });
        }
    }
}
