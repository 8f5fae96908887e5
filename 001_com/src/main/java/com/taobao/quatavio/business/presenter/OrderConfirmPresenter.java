/*
 * Drives the order confirmation screen by sending five kinds of remote request and passing each
 * result back to one view. Each public method creates its own service on first use, builds a
 * request from its arguments, and passes an anonymous CallBack. In callBack, the payload is cast
 * to that service's data type and its model is forwarded to the matching view success method.
 * onResponseFailed first runs the base CallBack behaviour and then calls the view's failed method.
 * The services are kept in fields so that repeat calls reuse them.
 */
package com.taobao.quatavio.business.presenter;

import android.text.TextUtils;

import com.taobao.quatavio.business.datamanager.GetDefaultDeliverAddressService;
import com.taobao.quatavio.business.datamanager.OrderConfirmService;
import com.taobao.quatavio.business.datamanager.QueryOrderAfterPaidService;
import com.taobao.quatavio.business.datamanager.QueryOrderConfirmDetailService;
import com.taobao.quatavio.business.datamanager.RecalRightsService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.shoppingstreets.business.datatype.OrderConfirmPayParam;

public class OrderConfirmPresenter implements OrderConfirmPresenterContract.Presenter {
    /**
     * Set once by the constructor; every callback in this class reports to this view.
     */
    OrderConfirmPresenterContract.View mView;
    OrderConfirmService orderConfirmService;
    QueryOrderConfirmDetailService queryOrderConfirmDetailService;
    RecalRightsService recalRightsService;
    QueryOrderAfterPaidService queryOrderAfterPaidService;
    GetDefaultDeliverAddressService getDefaultDeliverAddressService;

    public OrderConfirmPresenter(OrderConfirmPresenterContract.View view) {
        this.mView = view;
        // Passes itself to the view's setPresenter once the view is stored.
        view.setPresenter(this);
    }

    @Override
    public void confirmOrder(OrderConfirmPayParam payParam) {
        if (orderConfirmService == null) {
            orderConfirmService = new OrderConfirmService();
        }

        // The pay parameter object is wrapped into the request as it is; nothing here checks its
        // contents.
        OrderConfirmService.OrderConfirmRequest request = new OrderConfirmService.OrderConfirmRequest(payParam);
        orderConfirmService.doQuery(request, new CallBack(null) {

            @Override
            public void callBack(ResponseParameter param) {
                OrderConfirmService.OrderConfirmDetailData data = (OrderConfirmService.OrderConfirmDetailData) param.getMtopBaseReturn().getData();
                // A reply with no payload or no model counts as failure. It carries the response
                // code as well as the message, unlike the detail, rights and address failures,
                // which pass only the message.
                if (data != null && data.model != null) {
                    mView.confirmOrderSuccess(data.model);
                } else {
                    mView.confirmOrderFailed(param.getCode(), param.getMsg());
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter param, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(param, mtopBaseReturn);
                mView.confirmOrderFailed(param.getCode(), param.getMsg());
            }
        });

    }

    @Override
    public void getOrderConfirmDetail(String orderId) {
        // An empty or null order id sends no request and triggers no view callback, so the view
        // gets no reply at all in that case.
        if (!TextUtils.isEmpty(orderId)) {
            if (queryOrderConfirmDetailService == null) {
                queryOrderConfirmDetailService = new QueryOrderConfirmDetailService();
            }

            QueryOrderConfirmDetailService.QueryOrderConfirmDetailRequest request = new QueryOrderConfirmDetailService.QueryOrderConfirmDetailRequest(orderId);
            queryOrderConfirmDetailService.doQuery(request, new CallBack(null) {

                @Override
                public void callBack(ResponseParameter param) {
                    QueryOrderConfirmDetailService.QueryOrderConfirmDetailData data = (QueryOrderConfirmDetailService.QueryOrderConfirmDetailData) param.getMtopBaseReturn().getData();
                    // As in confirmOrder, a missing payload or model is reported through the
                    // failed method, here with only the message.
                    if (data != null && data.model != null) {
                        mView.getOrderConfirmDetailSuccess(data.model);
                    } else {
                        mView.getOrderConfirmDetailFailed(param.getMsg());
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter responseParameter) {
                    super.onNetWorkError(responseParameter);
                }

                @Override
                public void onResponseFailed(ResponseParameter param, MtopBaseReturn mtopBaseReturn) {
                    super.onResponseFailed(param, mtopBaseReturn);
                    mView.getOrderConfirmDetailFailed(param.getMsg());
                }
            });
        }
    }

    @Override
    public void recalRights(long shopId,long bizId,String isp,String recalType,long startTime,long endTime) {
        if (recalRightsService == null) {
            recalRightsService = new RecalRightsService();
        }

        // The request constructor takes isp first, then the shop and biz ids, the type and the
        // time range. This differs from this method's parameter order, so keep the mapping when
        // editing either side.
        RecalRightsService.RecalRightsRequest request = new RecalRightsService.RecalRightsRequest(isp,shopId,bizId,recalType,startTime,endTime);
        recalRightsService.doQuery(request, new CallBack(null) {

            @Override
            public void callBack(ResponseParameter param) {
                RecalRightsService.RecalRightsData data = (RecalRightsService.RecalRightsData) param.getMtopBaseReturn().getData();
                // For example, a reply whose RecalRightsData has a null model goes to
                // recalRightsFailed with param's message.
                if (data != null && data.model != null) {
                    mView.recalRightsSuccess(data.model);
                } else {
                    mView.recalRightsFailed(param.getMsg());
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter param, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(param, mtopBaseReturn);
                mView.recalRightsFailed(param.getMsg());
            }
        });
    }

    @Override
    public void queryOrderAfterPaid(String orderId, int payStatus) {
        if (queryOrderAfterPaidService == null) {
            queryOrderAfterPaidService = new QueryOrderAfterPaidService();
        }
        // orderId and payStatus are passed straight through. The view's failed callback takes no
        // arguments, so neither the code nor the message of a failed query reaches the view.
        QueryOrderAfterPaidService.QueryOrderAfterPaidRequest request = new QueryOrderAfterPaidService.QueryOrderAfterPaidRequest(orderId, payStatus);
        queryOrderAfterPaidService.doQuery(request, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter param) {
                QueryOrderAfterPaidService.QueryOrderAfterPaidData data = (QueryOrderAfterPaidService.QueryOrderAfterPaidData) param.getMtopBaseReturn().getData();
                if (data != null && data.model != null) {
                    mView.queryOrderAfterPaidSuccess(data.model);
                } else {
                    mView.queryOrderAfterPaidFailed();
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter param, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(param, mtopBaseReturn);
                mView.queryOrderAfterPaidFailed();
            }
        });
    }

    @Override
    public void getDefaultDeliverAddress() {
        if (getDefaultDeliverAddressService == null) {
            getDefaultDeliverAddressService = new GetDefaultDeliverAddressService();
        }

        // This request takes no arguments; the default address is looked up without any id from
        // the caller.
        GetDefaultDeliverAddressService.GetDefaultDeliverAddressRequest request = new GetDefaultDeliverAddressService.GetDefaultDeliverAddressRequest();
        getDefaultDeliverAddressService.doQuery(request, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter param) {
                GetDefaultDeliverAddressService.GetDefaultDeliverAddressData data = (GetDefaultDeliverAddressService.GetDefaultDeliverAddressData) param.getMtopBaseReturn().getData();
                if (data != null && data.model != null) {
                    mView.getDefaultDeliverAddressSuccess(data.model);
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter param, MtopBaseReturn mtopBaseReturn) {
                super.onResponseFailed(param, mtopBaseReturn);
                mView.getDefaultDeliverAddressFailed(param.getMsg());
            }
        });
    }
}
