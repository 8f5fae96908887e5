/*
 * Contract for a presenter that loads a paged shop item list, refreshes it from the first page and
 * clears cached results.
 */
package com.taobao.quatavio.presenter;

import com.taobao.shoppingstreets.business.datatype.QueryGoodsParam;

public interface NewShopListPresenter extends BasePresenter {

    /**
     * Written into the query param before each request is sent.
     */
    int PAGE_SIZE = 16;

    void setParam(QueryGoodsParam param, String nextPageKey);

    void refreshShopList(QueryGoodsParam param, boolean isNeedDelay);

    void getMoreShopList();

    void clearCache(long shopId);

    void destroy();

}
