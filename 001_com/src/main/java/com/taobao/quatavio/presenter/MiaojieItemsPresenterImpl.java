/*
 * Loads an item list page by page through QueryMiaojieItemsService, using a paging key returned by
 * the server rather than page numbers. refreshShopList builds a new QueryMiaojieItemParam and
 * keeps it in currentParam; getMoreShopList reuses that object with the latest nextPagingKey, so a
 * refresh must come first. Successful pages pass through onRefreshSuccess or onMoreSuccess, which
 * store the new key and tell the view whether more pages exist. Each failure path in the callbacks
 * calls getListFail, with true for a refresh and false for load-more.
 */
package com.taobao.quatavio.presenter;

import android.text.TextUtils;

import com.taobao.quatavio.business.QueryMiaojieItemsService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;
import com.taobao.shoppingstreets.business.datatype.QueryMiaojieItemParam;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class MiaojieItemsPresenterImpl implements MiaojieItemsPresenter {
    private WeakReference<MiaojieItemView> view;
    /**
     * Key from the last page that had items; sent as pagingKey by the next getMoreShopList.
     */
    private String nextPagingKey;
    /**
     * Query of the latest refresh; getMoreShopList changes its pagingKey and sends it again.
     */
    private QueryMiaojieItemParam currentParam;

    public MiaojieItemsPresenterImpl(MiaojieItemView view) {
        this.view = new WeakReference<>(view);
        this.view.get().setPresenter(this);
    }

    @Override
    public void refreshShopList(long mallId, long storeId, String keyword) {
        // Sends no request when the view has been collected.
        if (view.get() == null) return;
        view.get().showProgress();
        currentParam = new QueryMiaojieItemParam();
        currentParam.storeId = storeId;
        currentParam.mallId = mallId;
        currentParam.pageSize = PAGE_SIZE;
        // A null or empty keyword leaves keyWord at its default, so the query is not filtered by
        // keyword.
        if (!TextUtils.isEmpty(keyword)) {
            currentParam.keyWord = keyword;
        }
        QueryMiaojieItemsService.doQuery(currentParam, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter responseParameter) {
                boolean success = responseParameter != null &&
                        responseParameter.getMtopBaseReturn() != null &&
                        responseParameter.getMtopBaseReturn().getData() != null &&
                        responseParameter.getMtopBaseReturn().getData() instanceof QueryMiaojieItemsService.QueryMiaojieItemResponse;
                if (success) {
                    QueryMiaojieItemsService.QueryMiaojieItemResponse response = (QueryMiaojieItemsService.QueryMiaojieItemResponse) responseParameter.getMtopBaseReturn().getData();
                    // A response flagged failed, or with no data or itemPage, is handled like an
                    // unexpected payload.
                    success = !response.failed && response.data != null && response.data.itemPage != null;
                    if (success) {
                        onRefreshSuccess(response.data.itemPage);
                    }
                }
                if (!success) {
                    onRefreshFail();
                }
            }

            @Override
            public void onRequestComplete(RemoteContext remoteContext, Map parameterMap, MtopResponse mtopResponse) {
                // Progress is hidden here only; the load-more request shows none, so its
                // onRequestComplete is empty.
                if (view.get() != null) {
                    view.get().dismissProgress();
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                onRefreshFail();
            }

            @Override
            public void onNetWorkError(ResponseParameter responseParameter) {
                // Runs the base handling first, then reports the failure as a refresh failure.
                super.onNetWorkError(responseParameter);
                onRefreshFail();
            }
        });
    }

    private void onRefreshFail() {
        if (view.get() != null) {
            view.get().getListFail(true);
        }
    }

    private void onRefreshSuccess(QueryMiaojieItemsService.ItemPage itemPage) {
        List<GetItemDetailResponseData> data = itemPage.data;
        if (view.get() == null) return;
        // An empty first page calls emptyList and leaves nextPagingKey as it was.
        if(data == null || data.size()==0){
            view.get().emptyList();
        }else {
            // More pages need both the flag and a key, since the next request sends that key;
            // hasNext true with an empty key gives false.
            boolean hasNext = itemPage.hasNext && !TextUtils.isEmpty(itemPage.nextPagingKey);
            nextPagingKey = itemPage.nextPagingKey;
            view.get().refreshList(hasNext, data);
        }
    }

    private void onMoreFail() {
        if (view.get() != null && view.get() != null) {
            // false marks this as a load-more failure, not a refresh failure.
            view.get().getListFail(false);
        }
    }

    private void onMoreSuccess(QueryMiaojieItemsService.ItemPage itemPage) {
        List<GetItemDetailResponseData> data = itemPage.data;
        if (view.get() == null) return;
        // A load-more page without items means the list has ended, so noMoreData is reported
        // instead of addMoreList.
        if(data == null || data.size() == 0){
            view.get().noMoreData();
        }else {
            boolean hasNext = itemPage.hasNext && !TextUtils.isEmpty(itemPage.nextPagingKey);
            nextPagingKey = itemPage.nextPagingKey;
            view.get().addMoreList(hasNext, data);
        }
    }

    @Override
    public void getMoreShopList() {
        // Requires an earlier refreshShopList, which creates currentParam.
        currentParam.pagingKey = nextPagingKey;
        // Unlike a refresh, checks no view and shows no progress before sending.
        QueryMiaojieItemsService.doQuery(currentParam, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter responseParameter) {
                boolean success = responseParameter != null &&
                        responseParameter.getMtopBaseReturn() != null &&
                        responseParameter.getMtopBaseReturn().getData() != null &&
                        responseParameter.getMtopBaseReturn().getData() instanceof QueryMiaojieItemsService.QueryMiaojieItemResponse;
                if (success) {
                    QueryMiaojieItemsService.QueryMiaojieItemResponse response = (QueryMiaojieItemsService.QueryMiaojieItemResponse) responseParameter.getMtopBaseReturn().getData();
                    success = !response.failed && response.data != null && response.data.itemPage != null;
                    if (success) {
                        onMoreSuccess(response.data.itemPage);
                    }
                }
                if (!success) {
                    onMoreFail();
                }
            }


            @Override
            public void onResponseFailed(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                onMoreFail();
            }

            @Override
            public void onRequestComplete(RemoteContext remoteContext, Map parameterMap, MtopResponse mtopResponse) {

            }

            @Override
            public void onNetWorkError(ResponseParameter responseParameter) {
                super.onNetWorkError(responseParameter);
                onMoreFail();
            }
        });
    }
}
