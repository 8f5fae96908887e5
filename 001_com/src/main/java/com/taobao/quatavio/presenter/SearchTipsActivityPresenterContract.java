/*
 * Pairs the view and presenter interfaces for the search-tips screen. The presenter starts fresh
 * and shop searches, and the view receives each search's result data with its keyword, or a
 * failure call.
 */
package com.taobao.quatavio.presenter;

import com.taobao.quatavio.business.datamanager.SearchFreshService;
import com.taobao.quatavio.business.datamanager.SearchShopService;

public class SearchTipsActivityPresenterContract {
    public interface View extends BaseView<SearchTipsActivityPresenterContract.Presenter>{
        void searchFreshSuccess(SearchFreshService.SearchFreshData searchFreshData, String keyWord);

        void searchFreshFailed();

        void searchShopSuccess(SearchShopService.SearchShopData searchShopData, String keyWord);

        void searchShopFailed();

        void NetWorkUnAvailable();

        String getInputText();
    }

    public interface Presenter extends BasePresenter {

        /**
         * Arguments are positional; SearchFreshPresenter passes them to the shop request in this
         * order.
         */
        void searchShop(long userId, String cityId, long districtIdList, String keyWord, String sortType, String filterType, int pageIndex, int pageSize);

        void searchFresh(long userId, String cityId, long isSearchFoodCategory, String keyWord, int pageIndex, int pageSize, long marketId);

    }
}
