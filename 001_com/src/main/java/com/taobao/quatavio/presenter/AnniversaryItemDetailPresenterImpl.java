/*
 * Connects an item-detail screen to five remote calls: item detail, item description, add to cart,
 * order creation and appointment-day lookup. Each public method reads the view from a weak
 * reference, shows progress, starts the matching service call and passes it an anonymous CallBack.
 * That callback handles three outcomes (a parsed reply, a network error, a failed response),
 * dismisses the progress and reports success or failure back to the view. The constructor
 * registers the presenter with the view, so building the presenter is the only wiring the pair
 * needs.
 */
package com.taobao.quatavio.presenter;

import com.taobao.quatavio.business.datamanager.AnniAddItemToCartService;
import com.taobao.quatavio.business.datamanager.AnniversaryCreateOrderService;
import com.taobao.quatavio.business.datamanager.AnniversaryGetItemDescService;
import com.taobao.quatavio.business.datamanager.AnniversaryGetItemDetailService;
import com.taobao.quatavio.business.datamanager.QueryTDAppointmentsService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.business.datatype.AppointmentDay;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;

import java.lang.ref.WeakReference;

public class AnniversaryItemDetailPresenterImpl implements AnniversaryItemDetailPresenter {
    /**
     * Held weakly so the presenter does not keep a closed screen reachable; get() returns null
     * once the view has been collected.
     */
    private WeakReference<AnniversaryItemDetailView> mView;

    public AnniversaryItemDetailPresenterImpl(AnniversaryItemDetailView view) {
        mView = new WeakReference<>(view);
        // Registering here lets the view call into this presenter as soon as construction ends.
        view.setPresenter(this);
    }


    @Override
    public void getMJItemDetail(Long auctionId) {
        // The view is read once before the request and captured by the anonymous callback, which
        // keeps a strong reference to it until the reply arrives.
        final AnniversaryItemDetailView view = mView.get();
        // If the view is already gone, nothing is shown and no request is sent.
        if (null != view) {
            view.showProgress();
            AnniversaryGetItemDetailService.getMJItemDetail(auctionId, new CallBack(null) {
                @Override
                public void callBack(ResponseParameter response) {

                    // Progress is dismissed before the payload is checked, so the indicator closes
                    // on both the success branch and the empty-payload branch.
                    view.dismissProgress();
                    AnniversaryGetItemDetailService.GetItemDetailResponse responseData = (AnniversaryGetItemDetailService.GetItemDetailResponse) response.getMtopBaseReturn().getData();
                    // Success needs both the reply wrapper and its inner data. A null in either
                    // goes to the failure path with the response's message.
                    if (null != responseData && null != responseData.data) {
                        GetItemDetailResponseData data = responseData.data;
                        view.getMJItemDetailSuccess(data);
                    } else {
                        view.getMJItemDetailFailed(response.getMsg());
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter responseParameter) {
                    view.dismissProgress();
                    // Failure is reported only when a parameter object arrived. With null, the
                    // progress closes but the view gets no failure call.
                    if (null != responseParameter) {
                        view.getMJItemDetailFailed(responseParameter.getMsg());
                    }
                }


                @Override
                public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn firstNode) {
                    view.dismissProgress();
                    if (null != responseParameter) {
                        view.getMJItemDetailFailed(responseParameter.getMsg());
                    }
                }
            });
        }
    }

    @Override
    public void getMJItemDesc(Long auctionId) {
        final AnniversaryItemDetailView view = mView.get();
        if (null != view) {
            view.showProgress();
            AnniversaryGetItemDescService.getItemDesc(auctionId, new CallBack(null) {
                @Override
                public void callBack(ResponseParameter response) {
                    view.dismissProgress();
                    AnniversaryGetItemDescService.GetItemDescResponse responseData = (AnniversaryGetItemDescService.GetItemDescResponse) response.getMtopBaseReturn().getData();
                    // Unlike the detail call, success here depends on the reply's failed flag and
                    // not on a null check of data, so a null description can still reach
                    // getMJItemDescSuccess.
                    if (null != responseData && !responseData.failed) {
                        String desc = responseData.data;
                        view.getMJItemDescSuccess(desc);
                    } else {
                        view.getMJItemDescFailed(response.getMsg());
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter responseParameter) {
                    view.dismissProgress();
                    // Besides closing progress, the view gets no failure call here; the rest of
                    // the handling is left to the base CallBack.
                    super.onNetWorkError(responseParameter);
                }

                @Override
                public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn firstNode) {
                    view.dismissProgress();
                    if (null != responseParameter) {
                        view.getMJItemDescFailed(responseParameter.getMsg());
                    }
                }
            });
        }
    }

    @Override
    public void addItemToCart(Long auctionId, Long skuId, Long shopOwnenerId, int auctionCount) {
        AnniversaryItemDetailView view = mView.get();
        view.showProgress();
        // Unlike the other requests, these callbacks do not capture the view; each one reads the
        // weak reference again when it runs.
        AnniAddItemToCartService.addItemToCart(auctionId, skuId, shopOwnenerId, auctionCount, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter response) {
                AnniversaryItemDetailView view = mView.get();
                // If the screen was collected during the request, the reply is dropped without
                // dismissing progress or reporting anything.
                if (null == view) {
                    return;
                }
                view.dismissProgress();
                AnniAddItemToCartService.AddItemToCartResponse responseData = (AnniAddItemToCartService.AddItemToCartResponse) response.getMtopBaseReturn().getData();
                // Only the model's itemCount is passed to the view.
                if (null != responseData && null != responseData.model) {
                    view.addItemToCartSuccess(responseData.model.itemCount);
                } else {
                    view.addItemToCartFailed(response.getMsg());
                }

            }

            @Override
            public void onNetWorkError(ResponseParameter responseParameter) {
                AnniversaryItemDetailView view = mView.get();
                if (null != view) {
                    view.dismissProgress();
                }
                super.onNetWorkError(responseParameter);
            }

            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn firstNode) {
                AnniversaryItemDetailView view = mView.get();
                if (null != view) {
                    view.dismissProgress();
                }
                // Failure is reported only when the view is still alive and a parameter object
                // exists.
                if (null != view && null != responseParameter) {
                    view.addItemToCartFailed(responseParameter.getMsg());
                }
            }
        });

    }

    @Override
    public void createOrder(Long auctionId, Long skuId, Long shopOwnerId, int auctionCount, Integer type, Long appointTime) {
        final AnniversaryItemDetailView view = mView.get();
        if (null != view) {
            view.showProgress();
            // type and appointTime go to the service unchanged; this presenter does not interpret
            // them.
            AnniversaryCreateOrderService.createOrder(auctionId, skuId, shopOwnerId, auctionCount, type, appointTime, new CallBack(null) {
                @Override
                public void callBack(ResponseParameter response) {
                    view.dismissProgress();
                    AnniversaryCreateOrderService.CreateOrderResponse responseData = (AnniversaryCreateOrderService.CreateOrderResponse) response.getMtopBaseReturn().getData();
                    // The model object goes to createOrderSuccess unchanged.
                    if (null != responseData && null != responseData.model) {
                        AnniversaryCreateOrderService.CreateOrderResponseData data = responseData.model;
                        view.createOrderSuccess(data);
                    } else {
                        view.createOrderFailed(response.getMsg());
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter responseParameter) {
                    view.dismissProgress();
                    super.onNetWorkError(responseParameter);
                }

                @Override
                public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn firstNode) {
                    view.dismissProgress();
                    if (null != responseParameter) {
                        view.createOrderFailed(responseParameter.getMsg());
                    }
                }
            });
        }
    }

    @Override
    public void querytdappointments(Long auctionId, int auctionCount, String date, String shopId) {
        final AnniversaryItemDetailView view = mView.get();
        if (null != view) {
            view.showProgress();
            // shopId is not sent to the service. The callback closure keeps it and passes it back
            // with the appointment day.
            QueryTDAppointmentsService.querytdappointments(auctionId, auctionCount, date, new CallBack(null) {
                @Override
                public void callBack(ResponseParameter response) {
                    view.dismissProgress();
                    QueryTDAppointmentsService.QueryTDAppointmentsResponse responseData = (QueryTDAppointmentsService.QueryTDAppointmentsResponse) response.getMtopBaseReturn().getData();
                    if (null != responseData && null != responseData.model) {
                        AppointmentDay day = responseData.model;
                        view.querytdappointmentsSuccess(day, shopId);
                    } else {
                        view.querytdappointmentsFailed(response.getMsg());
                    }
                }

                @Override
                public void onNetWorkError(ResponseParameter responseParameter) {
                    view.dismissProgress();
                    super.onNetWorkError(responseParameter);
                }
                @Override
                public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn firstNode) {
                    view.dismissProgress();
                    if(null != responseParameter){
                        view.querytdappointmentsFailed(responseParameter.getMsg());
                    }
                }
            });
        }
    }
}
