/*
 * Declares the contract for order details. The presenter confirms logistics by a numeric order id
 * and cancels an on-site trade by a string id. The view gets results, failure messages and
 * progress toggles.
 */
package com.taobao.quatavio.business.presenter;

import com.taobao.quatavio.presenter.BasePresenter;
import com.taobao.quatavio.presenter.BaseView;

public interface OrderDetailPresenterContract {
    interface View extends BaseView<Presenter> {
        void confirmLogisticsSuccess(boolean result);

        void confirmLogisticsFailed(String msg);

        void cancelOnsiteTradeSuccess();
        void cancelOnsiteTradeFailed(String msg);
        void showProgress(boolean show);
    }

    interface Presenter extends BasePresenter {
        void confirmLogistics(long orderId);
        void cancelOnsiteTrade(String orderId);
    }
}
