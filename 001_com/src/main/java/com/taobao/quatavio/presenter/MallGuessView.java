/*
 * Callbacks a mall guess-list screen implements so its presenter can report first-page and
 * load-more results, failures, empty states and progress changes.
 */
package com.taobao.quatavio.presenter;

import com.taobao.quatavio.business.QueryGuessService;

public interface MallGuessView extends BaseView<MallGuessPresenter>{

    public void getListSuccess(QueryGuessService.QueryGuessResponse response);

    public void loadMoreListSuccess(QueryGuessService.QueryGuessResponse response);


    public void getListFail();

    public void loadMoreListFail();

    public void showProgress();

    public void refreshEmptyList();

    public void loadMoreEmpty();

    public void dismissProgress();

    public void finishLoadMore();

    public void netWorkError();
}
