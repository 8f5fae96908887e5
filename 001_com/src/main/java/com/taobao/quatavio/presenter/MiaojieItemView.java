/*
 * Callbacks an item-list screen implements for its presenter, covering refresh and load-more
 * results, empty states, failures, progress and a Context.
 */
package com.taobao.quatavio.presenter;

import android.content.Context;

import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;

import java.util.List;

public interface MiaojieItemView extends BaseView<MiaojieItemsPresenter> {
    /**
     * hasMore says whether another page may be requested; data is the first page.
     */
    void refreshList(boolean hasMore, List<GetItemDetailResponseData> data);


    void showProgress();

    void getListFail(boolean isRefresh);

    void dismissProgress();

    /**
     * data is appended after the items already shown; hasMore has the same meaning as in
     * refreshList.
     */
    void addMoreList(boolean hasMore, List<GetItemDetailResponseData> data);

    /**
     * 没有数据
     */
    void emptyList();

    /**
     * 加载更多没有数据
     */
    void noMoreData();

    /**
     * 获取context
     * @return context
     */
    Context getContext();

    /**
     * 网络错误
     * @param isRefresh
     */
    void netWorkError(boolean isRefresh);

}
