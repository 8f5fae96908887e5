/*
 * Declares the view and presenter pair for the logistics screen. The presenter takes an order id,
 * and the view receives either a logistics trace or a failure message.
 */
package com.taobao.quatavio.business.presenter;

import com.taobao.shoppingstreets.business.datatype.LogisticsTrace;
import com.taobao.quatavio.presenter.BasePresenter;
import com.taobao.quatavio.presenter.BaseView;

public interface LogisticsInfoPresenterContract {
    interface View extends BaseView<Presenter> {

        void queryLogisticsSuccess(LogisticsTrace info);

        void queryLogisticsFailed(String msg);
    }

    interface Presenter extends BasePresenter {
        void queryLogistics(long orderId);
    }
}
