/*
 * Callbacks the list presenter drives: a full refresh or an append with a has-next flag, failure
 * signals that say whether the first page failed, empty and end-of-data states, progress, and a
 * Context for requests.
 */
package com.taobao.quatavio.presenter;

import android.content.Context;

import com.taobao.quatavio.business.datatype.RetailItem;

import java.util.List;

public interface NewShopListView extends BaseView<NewShopListPresenter> {

    void refreshList(boolean hasNextPage, List<RetailItem> goodsArrayList);

    void addMoreList(boolean hasNextPage, List<RetailItem> goodsArrayList);

    void getListFail(boolean isFirstPage);

    void netWorkError(boolean isFirstPage);

    void emptyList();

    void noMoreData();

    void showProgress();

    void dismissProgress();

    Context getContext();


}
