package com.taobao.shoppingstreets.miaocard.business.presenter;

import com.taobao.quatavio.presenter.BasePresenter;
import com.taobao.quatavio.presenter.BaseView;

/**
 * The member-privilege activation screen (MiaoCardActivationActivity) and its presenter: the screen
 * hands over the phone number the user typed, the presenter uploads it for the card instance and
 * reports success or failure back.
 */
public interface MiaoCardActivationPresenterContract {

    interface View extends BaseView<Presenter> {
        void cardInstancePhoneSetSuccess();

        void cardInstancePhoneSetFailed(String msg);
    }

    interface Presenter extends BasePresenter {
        /**
         * Uploads the phone number for the card instance named by type, tradeNo, mallId and cardNo
         * (each may be null when the screen got no value for it).
         */
        void cardInstancePhoneSet(String phone, Integer type, String tradeNo, Long mallId, String cardNo);
    }
}
