/*
 * Pages through a member's points history for one mall, ten entries per request. The shared page
 * counter holds the paging state: refresh resets it to 1, getMore advances it, and getPointsDetail
 * sends whichever page is current. A first-page response replaces the list or shows the empty
 * state, and later pages are appended. Every successful response also pushes the balance, level
 * and help URL to the view. On failure the counter is rolled back so that the same page can be
 * requested again. The view is held weakly.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.leaguer.business.datamanager.QueryPointsDetailService;

import java.lang.ref.WeakReference;

public class LeaguerPointsPresenterImpl implements LeaguerPointsPresenter {

    /**
     * Number of entries requested per page.
     */
    private final int PAGE_SIZE = 10;
    /**
     * Stays at 0 until the first refresh. A getMore before that moves it to 1, and that response
     * is then treated as a first page.
     */
    private int page=0;
    private WeakReference<LeaguerPointsView> pointsView;
    private QueryPointsDetailService queryPointsDetailService;


    public LeaguerPointsPresenterImpl(LeaguerPointsView view){
        pointsView = new WeakReference<LeaguerPointsView>(view);
        queryPointsDetailService = new QueryPointsDetailService();
        pointsView.get().setPresenter(this);
    }

    @Override
    public void refresh(long mallId) {
        page = 1;
        // The page is reset even if the view is gone; getPointsDetail repeats the view check
        // itself.
        if(pointsView.get()!=null){
            getPointsDetail(mallId);
        }
    }

    @Override
    public void getMore(long mallId) {
        // Advanced before the request and rolled back if that request fails. For example, refresh
        // followed by two getMore calls asks for page 3.
        page++;
        getPointsDetail(mallId);
    }

    /**
     * Uses the current page without changing it, so calling it directly re-requests that page.
     */
    public void getPointsDetail(long mallId){
        if(pointsView.get()==null)
            return;
        pointsView.get().showProgress(true);

        // The page is captured when sent, and the callback uses that captured page to decide
        // whether it replaces or appends, even if a refresh or getMore happens in between.
        final int requestPage = page;
        QueryPointsDetailService.QueryPointsDetailRequest request
                = new QueryPointsDetailService.QueryPointsDetailRequest(mallId,requestPage,PAGE_SIZE);
        queryPointsDetailService.queryPoints(request, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter parameter) {
                if(pointsView.get()!=null){
                    pointsView.get().showProgress(false);
                    boolean executed = false;
                    boolean isRight = parameter != null
                            && parameter.getMtopBaseReturn() != null
                            && parameter.getMtopBaseReturn().getData() != null
                            && parameter.getMtopBaseReturn().getData() instanceof
                            QueryPointsDetailService.QueryPointsDetailResponse;
                    QueryPointsDetailService.QueryPointsDetailResponse response = isRight ?
                            (QueryPointsDetailService.QueryPointsDetailResponse) parameter.getMtopBaseReturn().getData() : null;
                    if(isRight){
                        // A response without a model counts as an error, the same as a wrong type.
                        if(response.model!=null)
                            executed =true;
                    }
                    if(executed){
                        boolean isEmpty = false;
                        QueryPointsDetailService.QueryPointsDetailResponseData pointsWrapper = response.model;
                        // Page 1 replaces the list. A null or empty list instead shows the empty
                        // state and passes isEmpty true to setPoint.
                        if(requestPage==1){
                            if(pointsWrapper.accountDetails!=null&&pointsWrapper.accountDetails.size()>0){
                                pointsView.get().refreshList(pointsWrapper.accountDetails);
                            }else{
                                pointsView.get().refreshListEmpty();
                                isEmpty = true;
                            }

                        }else {
                            // Later pages are passed to addList exactly as received, without the
                            // empty check that page 1 gets.
                            pointsView.get().addList(pointsWrapper.accountDetails);
                        }

                        // Runs after every successful page, not just the first, so the balance
                        // shown follows the latest response.
                        pointsView.get().setPoint(pointsWrapper.accountBalance,isEmpty,pointsWrapper.level,pointsWrapper.currentScoreHelpUrl);

                    }else {
                        pointsView.get().getDataError();
                    }
                }
            }

            @Override
            public void onNetWorkError(ResponseParameter parameter) {
                // Rolls back only if no refresh or getMore has moved the counter since this
                // request and it is above 1. For example, a failed page 3 returns the counter to
                // 2, so the next getMore asks for page 3 again. A failed page 1 is never
                // decremented.
                if(page==requestPage && page>1) {
                    page--;
                }
                if(pointsView.get()!=null) {
                    // Base network handling runs only while the view is still alive.
                    super.onNetWorkError(parameter);
                    pointsView.get().showProgress(false);
                    pointsView.get().getDataError();
                }
            }

            @Override
            public void onResponseFailed(ResponseParameter parameter, MtopBaseReturn mtopDomainReturn) {
                // Same rollback rule as for network errors; this path makes no base-class call.
                if(page==requestPage && page>1) {
                    page--;
                }
                if(pointsView.get()!=null) {
                    pointsView.get().showProgress(false);
                    pointsView.get().getDataError();
                }

            }
        });
    }
}
