/*
 * Loads retail items page by page and passes the results to a view that is held weakly. A caller
 * sets or passes a query param, and request() builds a new business object that reports back
 * through the handler. The callback then branches on the message type. Whether nextPageKey is
 * empty decides if a response counts as the first page: the list is replaced or appended, and an
 * empty result shows as an empty list or as no more data. Successful data is cached by store id
 * and param hash. getMoreShopList needs currentParam, which setParam or an earlier refresh sets.
 */
package com.taobao.quatavio.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.taobao.quatavio.business.MtopTaobaoXlifeGetRetailItemsResponseData;
import com.taobao.quatavio.business.QueryGoodsByConditionsBusiness;
import com.taobao.shoppingstreets.business.datatype.QueryGoodsParam;
import com.taobao.quatavio.business.datatype.RetailItemsInfo;
import com.taobao.quatavio.manager.NewShopListCacheManager;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;

import java.lang.ref.WeakReference;

public class NewShopListPresenterImpl implements NewShopListPresenter {


    /**
     * Held weakly so the presenter does not keep the view alive. Each use calls get() again.
     */
    private WeakReference<NewShopListView> view;
    private QueryGoodsByConditionsBusiness queryGoodsBusiness;

    private NewShopListCacheManager cacheManager;

    private QueryGoodsParam currentParam;

    /**
     * Paging key for the next request. When it is null or empty, the next response is handled as
     * the first page.
     */
    private String nextPageKey;

    private boolean hasNextPage;

    private SafeHandlerCallBack callBack = new SafeHandlerCallBack() {

        @Override
        public void handleMessage(Message msg) {
            // Once the view has been collected, late responses are dropped here before any view
            // call.
            if (view.get() == null) {
                return;
            }
            view.get().dismissProgress();
            switch (msg.what) {
                // shop list fetched
                case 80238:
                    MtopTaobaoXlifeGetRetailItemsResponseData tpData = (MtopTaobaoXlifeGetRetailItemsResponseData) msg.obj;
                    if (tpData == null || tpData.failed || tpData.data == null) {
                        handleFail();
                        return;
                    }
                    handleSuccessData(tpData.data);
                    // The cache key uses the param as it was sent, including its paging key,
                    // because request() stored it in currentParam.
                    cacheManager.putCache(currentParam.storeId, currentParam.hashCode(), tpData.data);
                    break;
                // shop list fetch failed
                case 80239:
                    handleFail();
                    break;
                // network unavailable
                case 39313:
                    handleNewWorkError();
                    break;
            }
        }
    };

    private SafeHandler handler = new SafeHandler(callBack);

    public NewShopListPresenterImpl(NewShopListView view) {
        this.view = new WeakReference<>(view);
        this.view.get().setPresenter(this);
        cacheManager = NewShopListCacheManager.getInstance();
    }

    private void handleSuccessData(RetailItemsInfo data) {
        hasNextPage = data.hasNext;
        if (data.data != null && data.data.size() > 0) {
            // An empty key means this response answers a refresh, so the whole list is replaced
            // instead of extended.
            if (TextUtils.isEmpty(nextPageKey)) {
                view.get().refreshList(hasNextPage, data.data);
            } else {
                view.get().addMoreList(hasNextPage, data.data);
            }
        } else {
            if (TextUtils.isEmpty(nextPageKey)) {
                view.get().emptyList();
            } else {
                view.get().noMoreData();
            }
        }
        // The key is updated only after dispatch, so the branches above still see the key of the
        // request just answered.
        nextPageKey = data.nextPagingKey;
    }

    private void handleFail() {
        // True tells the view that the failure happened on the first page.
        view.get().getListFail(TextUtils.isEmpty(nextPageKey));
    }

    private void handleNewWorkError() {
        view.get().netWorkError(TextUtils.isEmpty(nextPageKey));
    }

    @Override
    public void setParam(QueryGoodsParam param, String nextPageKey) {
        // Only stores the state and sends no request. getMoreShopList later reads both values.
        param.pageSize = PAGE_SIZE;
        currentParam = param;
        this.nextPageKey = nextPageKey;
    }

    @Override
    public void refreshShopList(QueryGoodsParam param, boolean isNeedDelay) {
        if (view.get() != null) {
            view.get().showProgress();
            // Clearing both keys resets paging, so the reply is handled as a first page.
            nextPageKey = null;
            param.pagingKey = null;
            request(param);
        }
    }

    @Override
    public void getMoreShopList() {
        if (view.get() != null) {
            // currentParam must already be set by setParam or an earlier refresh, or this line
            // dereferences null.
            currentParam.pagingKey = nextPageKey;
            request(currentParam);
        }
    }

    private void request(QueryGoodsParam param) {
        param.pageSize = PAGE_SIZE;
        cacheManager.getCache(param.storeId, param.hashCode());
        // An earlier query object is destroyed before a new one is built, so at most one is held
        // at a time.
        if (queryGoodsBusiness != null) {
            queryGoodsBusiness.destroy();
            queryGoodsBusiness = null;
        }
        queryGoodsBusiness = new QueryGoodsByConditionsBusiness(handler, view.get().getContext());
        queryGoodsBusiness.query(param);
        // Kept so the success branch caches under this param and later pages can reuse it.
        currentParam = param;
    }

    @Override
    public void clearCache(long shopId) {
        cacheManager.clearCache(shopId);
    }

    @Override
    public void destroy() {
        if (queryGoodsBusiness != null) {
            queryGoodsBusiness.destroy();
            queryGoodsBusiness = null;
        }
    }

}
