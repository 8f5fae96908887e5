/*
 * Runs fresh-goods and shop searches for the search-tips screen. Each method fills in the current
 * user when given -1, builds a request, creates a service on first use and reuses it afterwards,
 * and hands the result to the view. The view is held through a weak reference, so results that
 * arrive after it has been collected are dropped. The search keyword is passed back to the view
 * with each success.
 */
package com.taobao.quatavio.presenter;

import com.taobao.quatavio.business.datamanager.SearchFreshService;
import com.taobao.quatavio.business.datamanager.SearchShopService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.model.PersonalModel;

import java.lang.ref.WeakReference;

public class SearchFreshPresenter implements SearchTipsActivityPresenterContract.Presenter {
    /**
     * Both service fields start null; each is created on its first search and reused for later
     * ones.
     */
    SearchFreshService searchFreshService;
    SearchShopService searchShopService;

    /**
     * Weak so that pending searches do not keep the screen alive.
     */
    WeakReference<SearchTipsActivityPresenterContract.View> mView;

    public SearchFreshPresenter(SearchTipsActivityPresenterContract.View view) {
        mView = new WeakReference<>(view);
    }

    /**
     * 搜索生鲜
     * @param userId              用户id，-1 时取当前登录用户
     * @param cityId
     * @param isSearchFoodCategory
     * @param keyWord             搜索关键字
     * @param pageIndex   当前滚动页码
     * @param pageSize    每页条数
     * @param sortType
     */
    @Override
    public void searchFresh(long userId, String cityId, long isSearchFoodCategory, String keyWord, int pageIndex, int pageSize, long sortType) {
        // -1 means the logged-in user, so searchFresh(-1, ...) sends PersonalModel's current user
        // id; any other value is sent unchanged.
        userId = (userId == -1) ? PersonalModel.getInstance().getCurrentUserId() : userId;
        final SearchFreshService.SearchFreshRequest request = new SearchFreshService.SearchFreshRequest(
                userId,cityId,isSearchFoodCategory,keyWord,pageIndex,pageSize,sortType);
        if(searchFreshService == null){
            searchFreshService = new SearchFreshService();
        }
        searchFreshService.searchFresh(request, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter response) {
                if(mView.get() != null){
                    // The data is cast to the fresh-search result type; both null data and a false
                    // success flag lead to searchFreshFailed.
                    SearchFreshService.SearchFreshData searchGoodsResult = (SearchFreshService.SearchFreshData) response.getMtopBaseReturn().getData();
                    if (searchGoodsResult != null && searchGoodsResult.success) {
                        mView.get().searchFreshSuccess(searchGoodsResult,keyWord);
                    } else {
                        mView.get().searchFreshFailed();
                    }
                }
            }
        });
    }

    /**
     * 搜索商铺
     * @param userId          用户id，-1 时取当前登录用户
     * @param cityId          城市id
     * @param districtIdList
     * @param keyWord         搜索关键字
     * @param sortType        排序属性
     * @param filterType      过滤属性
     * @param pageIndex       当前滚动页码
     * @param pageSize        每页条数
     */
    @Override
    public void searchShop(long userId, String cityId, long districtIdList, String keyWord, String sortType, String filterType, int pageIndex, int pageSize) {
        userId = (userId == -1) ? PersonalModel.getInstance().getCurrentUserId() : userId;
        final SearchShopService.SearchShopRequest request = new SearchShopService.SearchShopRequest(
                userId,cityId,districtIdList,keyWord,sortType,filterType,pageIndex,pageSize);
        if(searchShopService == null){
            searchShopService = new SearchShopService();
        }
        searchShopService.searchShop(request, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter response) {
                // Besides the view being collected, this also returns early when the mView field
                // itself is null.
                if(mView == null || mView.get() == null){
                    return;
                }
                SearchShopService.SearchShopData searchShopResult = (SearchShopService.SearchShopData) response.getMtopBaseReturn().getData();
                // Same rule as the fresh search: null data or success false reports
                // searchShopFailed.
                if (searchShopResult != null && searchShopResult.success) {
                    mView.get().searchShopSuccess(searchShopResult,keyWord);
                } else {
                    mView.get().searchShopFailed();
                }
            }
        });
    }

}
