/*
 * Declares the contract for the order confirmation screen. The presenter offers confirmation,
 * detail lookup, rights recalculation, a post-payment query and a default address lookup. The view
 * has a success and a failure method for each.
 */
package com.taobao.quatavio.business.presenter;

import com.taobao.quatavio.business.ConfirmPayInfo;
import com.taobao.shoppingstreets.business.datatype.LogisticsAddressinfo;
import com.taobao.shoppingstreets.business.datatype.OrderConfirmPayParam;
import com.taobao.shoppingstreets.business.datatype.OrderDetailInfo;
import com.taobao.shoppingstreets.business.datatype.QueryOrderAfterPaidInfo;
import com.taobao.quatavio.business.datatype.Recal2RightsModelInfo;
import com.taobao.quatavio.presenter.BasePresenter;
import com.taobao.quatavio.presenter.BaseView;

public interface OrderConfirmPresenterContract {
    interface View extends BaseView<Presenter> {
        void confirmOrderSuccess(ConfirmPayInfo info);

        /**
         * Takes the response code as well as the message, so the view can tell kinds of failure
         * apart.
         */
        void confirmOrderFailed(String code, String msg);

        void getOrderConfirmDetailSuccess(OrderDetailInfo info);

        void getOrderConfirmDetailFailed(String msg);

        void recalRightsSuccess(Recal2RightsModelInfo info);

        void recalRightsFailed(String msg);

        void queryOrderAfterPaidSuccess(QueryOrderAfterPaidInfo paidInfo);

        /**
         * Receives no message or code; the view learns only that the post-payment query failed.
         */
        void queryOrderAfterPaidFailed();

        void getDefaultDeliverAddressSuccess(LogisticsAddressinfo logistic);

        void getDefaultDeliverAddressFailed(String msg);
    }

    interface Presenter extends BasePresenter {
        void confirmOrder(OrderConfirmPayParam payParam);

        void getOrderConfirmDetail(String orderId);

        /**
         * The second id is named bizDetailId here but bizId in the implementation; only its
         * position in the call matters.
         */
        void recalRights(long shopId,long bizDetailId,String isp,String recalType,long startTime,long endTime);

        void queryOrderAfterPaid(String orderId, int payStatus);

        void getDefaultDeliverAddress();
    }
}
