/*
 * Loads a page of a user's follow list and follows a single item, passing each outcome to the
 * view. Both methods build a request, create their service on first use and keep it, and read the
 * response payload's success flag to choose the view method. The view is held by a strong
 * reference and is given this presenter in the constructor.
 */
package com.taobao.quatavio.presenter;

import com.taobao.quatavio.business.datamanager.FollowStarItemService;
import com.taobao.quatavio.business.datamanager.QueryFollowListService;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.model.PersonalModel;

public class MyFollowsPresenter implements MyFollowsActivityPresenterContract.Presenter {

    /**
     * Set in the constructor and never cleared by this class; the callbacks still check it for
     * null.
     */
    MyFollowsActivityPresenterContract.View mView;
    QueryFollowListService queryFollowListService;
    FollowStarItemService followStarItemService;

    public MyFollowsPresenter(MyFollowsActivityPresenterContract.View mView) {
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    @Override
    public void getFollows(long mallId, long pageIndex, long userId) {
        // -1 stands for the currently logged-in user
        if(userId == -1)
            userId = PersonalModel.getInstance().getCurrentUserId();
        // The current user's id is passed as well as userId, so when userId was -1 both values are
        // the same id.
        QueryFollowListService.QueryFollowListRequest request = new QueryFollowListService.QueryFollowListRequest(mallId, PersonalModel.getInstance().getCurrentUserId(), pageIndex, userId);
        if(queryFollowListService == null)
            queryFollowListService = new QueryFollowListService();
        // Only callBack is overridden here, so network errors and failed responses get CallBack's
        // default handling and this presenter does not tell the view.
        queryFollowListService.queryFollowList(request, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter parameter) {
                if(mView != null) {
                    QueryFollowListService.QueryFollowListData data = (QueryFollowListService.QueryFollowListData) parameter.getMtopBaseReturn().getData();
                    // A payload whose success flag is false counts as a failure, whatever its
                    // other fields hold.
                    if(data != null && data.success) {
                        mView.FollowListLoadSuccess(data);
                    }else {
                        mView.FollowListLoadFailed();
                    }
                }
            }
        });
    }

    @Override
    public void followStarItem(long mallId, long userId, long starId) {
        if(followStarItemService == null) {
            followStarItemService = new FollowStarItemService();
        }
        // userId is used as given; unlike getFollows, -1 is not replaced by the current user's id.
        FollowStarItemService.FollowStartItemRequest request = new FollowStarItemService.FollowStartItemRequest(mallId, userId, starId);
        followStarItemService.doQuery(request, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter parameter) {
                if(mView != null) {
                    // A null parameter is treated as a failure and is not dereferenced.
                    if(parameter != null) {
                        FollowStarItemService.FollowStarItemData data = (FollowStarItemService.FollowStarItemData) parameter.getMtopBaseReturn().getData();
                        if(data != null && data.success){
                            mView.FollowStarItemSuccess();
                        }else {
                            mView.FollowStarItemFailed();
                        }
                    }else {
                        mView.FollowStarItemFailed();
                    }
                }
            }

            // Failures are passed on too, so the view's pending follow is cleared on every path.
            @Override
            public void onNetWorkError(ResponseParameter response) {
                // The base handling runs first, then the view is told.
                super.onNetWorkError(response);
                if(mView != null) {
                    mView.FollowStarItemFailed();
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter response, MtopBaseReturn mtopBaseReturn) {
                // Unlike onNetWorkError, the base handler is not called here; only the view is
                // told.
                if(mView != null) {
                    mView.FollowStarItemFailed();
                }
            }
        });
    }
}
