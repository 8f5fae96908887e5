/*
 * Declares the contract for refund details: the presenter takes a refund id, and the view receives
 * either the refund data or a failure message.
 */
package com.taobao.quatavio.business.presenter;

import com.taobao.shoppingstreets.business.datatype.QueryRefundDataInfo;
import com.taobao.quatavio.presenter.BasePresenter;
import com.taobao.quatavio.presenter.BaseView;

public interface OrderRefundDetailPresenterContract {
    interface View extends BaseView<Presenter> {
        void queryRefundSuccess(QueryRefundDataInfo info);

        void queryRefundFailed(String msg);

    }

    interface Presenter extends BasePresenter {
        void queryRefund(String refundId);
    }
}
