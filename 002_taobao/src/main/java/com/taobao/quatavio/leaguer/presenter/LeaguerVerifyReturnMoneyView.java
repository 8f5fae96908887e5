/*
 * Screen callbacks the refund-verification presenter uses: outcome reporting, progress control and
 * the context the identity engine is started with.
 */
package com.taobao.quatavio.leaguer.presenter;

import android.content.Context;

import com.taobao.quatavio.presenter.BaseView;

public interface LeaguerVerifyReturnMoneyView extends BaseView<LeaguerVerifyReturnMoneyPresenter> {
    void returnSuccess();

    void returnError(int errorCode, String errorMsg);

    void cancel();

    void showProgress();

    void dismissProgress();

    Context getContext();
}
