/*
 * Lists what a shop screen offers its presenter: progress control, a Context, and separate
 * outcomes for a feedback query and a detail load, including no network and no data.
 */
package com.taobao.quatavio.presenter;

import android.content.Context;

import com.taobao.quatavio.business.QueryFeedBackService;
import com.taobao.quatavio.business.datatype.MallDetailResult;

public interface NewShopView extends BaseView<NewShopPresenter> {

    void showProgress();

    void dismissProgress();

    Context getContext();

    void queryFeedbackFailed();

    void queryFeedbackSuccess(QueryFeedBackService.QueryFeedBackResponse data);

    void netWorkUnavailable();

    void getDetailSuccess(MallDetailResult res);

    void getDetailFail(MallDetailResult res);

    void getDetailNoNet();

    void getDetailNoData();
}
