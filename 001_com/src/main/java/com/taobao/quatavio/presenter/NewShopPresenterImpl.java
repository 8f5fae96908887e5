/*
 * Presenter for the shop detail screen. getShopDetail builds a ShopDetailParam and runs a
 * QueryShopDetailBusiness, whose results come back through handler to callBack; requestFeedback
 * instead uses a separate service call with its own callback. The view is held weakly. callBack
 * dismisses progress and then maps result codes to the view's success, failure, no-data and
 * no-network methods, and cancel and destroy both release the pending detail query.
 */
package com.taobao.quatavio.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.taobao.quatavio.business.QueryFeedBackService;
import com.taobao.quatavio.business.QueryShopDetailBusiness;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.business.datatype.MallDetailResult;
import com.taobao.quatavio.business.datatype.ShopDetailParam;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;

import java.lang.ref.WeakReference;

public class NewShopPresenterImpl implements NewShopPresenter {

    public WeakReference<NewShopView> view;

    public QueryShopDetailBusiness queryShopDetailBusiness;

    public NewShopPresenterImpl(NewShopView view) {
        this.view = new WeakReference<NewShopView>(view);
        this.view.get().setPresenter(this);
    }

    @Override
    public void cancel() {
        if (this.queryShopDetailBusiness != null) {
            this.queryShopDetailBusiness.destroy();
            this.queryShopDetailBusiness = null;
        }
    }

    @Override
    public void destroy() {
        if (this.queryShopDetailBusiness != null) {
            this.queryShopDetailBusiness.destroy();
            this.queryShopDetailBusiness = null;
        }
    }

    @Override
    public void getShopDetail(long shopId, String tcPoiId) {
        if (this.view.get() != null) {
            this.view.get().showProgress();
            ShopDetailParam shopDetailParam = new ShopDetailParam();
            // A shopId of 0 and an empty tcPoiId are left unset, so a caller can name the shop by
            // either one; for example (0, some POI id) sends only gdPoiId.
            if (shopId != 0) {
                shopDetailParam.shopId = shopId;
            }
            if (!TextUtils.isEmpty(tcPoiId)) {
                shopDetailParam.gdPoiId = tcPoiId;
            }
            shopDetailParam.userId = PersonalModel.getInstance().getCurrentUserId();
            // feedSize is fixed at 10 for every detail query, whatever the caller passes.
            shopDetailParam.feedSize = 10;
            // Any earlier detail query is destroyed first, so the new one replaces it rather than
            // running alongside it.
            if (this.queryShopDetailBusiness != null) {
                this.queryShopDetailBusiness.destroy();
                this.queryShopDetailBusiness = null;
            }
            this.queryShopDetailBusiness = new QueryShopDetailBusiness(handler, view.get().getContext());
            this.queryShopDetailBusiness.query(shopDetailParam);
        }
    }

    @Override
    public void requestFeedback(final long id) {
        // The view is captured strongly by the anonymous callback, so it stays reachable for as
        // long as that callback object is held.
        final NewShopView view = this.view.get();
        if (view == null) {
            return;
        }
        QueryFeedBackService.doQuery(id, new CallBack(null) {

            @Override
            public void callBack(ResponseParameter responseParameter) {
                QueryFeedBackService.QueryFeedBackResponse responseData = (QueryFeedBackService.QueryFeedBackResponse) responseParameter.getMtopBaseReturn().getData();
                // Success needs a non-empty data list; a null or empty result is reported the same
                // way as a network or response failure.
                if (responseData != null && responseData.data != null && responseData.data.size() > 0) {
                    view.queryFeedbackSuccess(responseData);
                } else {
                    view.queryFeedbackFailed();
                }
            }

            @Override
            public void onNetWorkError(ResponseParameter responseParameter) {
                view.queryFeedbackFailed();
            }

            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                view.queryFeedbackFailed();
            }
        });
    }

    public SafeHandlerCallBack callBack = new SafeHandlerCallBack() {

        @Override
        public void handleMessage(Message msg) {
            // Progress is dismissed before the switch, so it closes for every result code,
            // including codes that are not handled.
            if (NewShopPresenterImpl.this.view.get() != null) {
                NewShopPresenterImpl.this.view.get().dismissProgress();
                switch (msg.what) {
                    case 39313: // 无网络
                        NewShopPresenterImpl.this.view.get().getDetailNoNet();
                        break;
                    case 61040: // 请求成功
                        MallDetailResult mallDetailResult = (MallDetailResult) msg.obj;
                        // A success code whose data or poiInfo is null is shown as no data, the
                        // same as code 61042.
                        if (mallDetailResult.data == null || mallDetailResult.data.poiInfo == null) {
                            NewShopPresenterImpl.this.view.get().getDetailNoData();
                        } else {
                            ((NewShopView) NewShopPresenterImpl.this.view.get()).getDetailSuccess((MallDetailResult) msg.obj);
                        }
                        break;
                    case 61041: // 请求失败
                        ((NewShopView) NewShopPresenterImpl.this.view.get()).getDetailFail((MallDetailResult) msg.obj);
                        break;
                    case 61042: // 无数据
                        NewShopPresenterImpl.this.view.get().getDetailNoData();
                        break;
                }
            }

        }
    };

    /**
     * Built after callBack in field order, and given to each QueryShopDetailBusiness so that its
     * results reach callBack.
     */
    public SafeHandler handler = new SafeHandler(callBack);
}
