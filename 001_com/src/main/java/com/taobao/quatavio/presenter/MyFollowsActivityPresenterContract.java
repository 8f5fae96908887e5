/*
 * Pairs the follow list screen's view callbacks with its presenter: the presenter loads a page of
 * follows and follows one item, and the view hears of success or failure.
 */
package com.taobao.quatavio.presenter;

import com.taobao.quatavio.business.datamanager.QueryFollowListService;

public interface MyFollowsActivityPresenterContract {
    interface View extends BaseView<Presenter> {

        void FollowListLoadSuccess(QueryFollowListService.QueryFollowListData response);

        void FollowListLoadFailed();
        void NetWorkUnAvailable();

        void FollowStarItemSuccess();
        void FollowStarItemFailed();
    }

    interface Presenter extends BasePresenter{

        void getFollows(long mallId, long pageIndex, long userId);
        void followStarItem(long mallId, long userId, long itemId);
    }
}
