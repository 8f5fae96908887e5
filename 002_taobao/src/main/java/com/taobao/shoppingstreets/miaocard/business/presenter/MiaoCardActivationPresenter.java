/*
 * Sends the phone-set request for a member card instance and turns the mtop answer into a success
 * or failure call on the screen. The constructor wraps the view in a weak reference and registers
 * itself as the view's presenter. cardInstancePhoneSet fills a PhoneSetRequest and queries with no
 * cache. The anonymous CallBack then reads a PhoneSetResponse out of the base return. Both
 * callback paths look up the view first and do nothing once it has been collected.
 */
package com.taobao.shoppingstreets.miaocard.business.presenter;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * Uploads the phone number of a card instance for MiaoCardActivationActivity. Attaches itself to
 * the view on creation. The view is held weakly: a screen closed before the answer gets no call.
 */
public class MiaoCardActivationPresenter implements MiaoCardActivationPresenterContract.Presenter {
    /** The card-instance api of the phone upload (named after the call; version 1.0, signed in). */
    static final String API = "mtop.taobao.xlife.cardinstance.phoneSet";
    static final String API_VERSION = "1.0";

    private final WeakReference<MiaoCardActivationPresenterContract.View> view;

    public MiaoCardActivationPresenter(MiaoCardActivationPresenterContract.View view) {
        this.view = new WeakReference<>(view);
        // view is assigned on the line above, so the weak reference is already set by the time the
        // screen receives this presenter.
        view.setPresenter(this);
    }

    @Override
    public void cardInstancePhoneSet(String phone, Integer type, String tradeNo, Long mallId, String cardNo) {
        PhoneSetRequest request = new PhoneSetRequest();
        request.phone = phone;
        request.type = type;
        request.tradeNo = tradeNo;
        request.mallId = mallId;
        request.cardNo = cardNo;
        // An upload: never answered from the api cache.
        QueryUtils.doQuery(API, API_VERSION, true, QueryUtils.CacheEnum.noCache, null, request, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter response) {
                MiaoCardActivationPresenterContract.View v = view.get();
                if (v == null) {
                    return;
                }
                // data stays null unless the base return holds a PhoneSetResponse, so a missing
                // answer or data of another type is never cast and falls to the failure branch.
                PhoneSetResponse data = null;
                if (response != null && response.getMtopBaseReturn() != null
                        && response.getMtopBaseReturn().getData() instanceof PhoneSetResponse) {
                    data = (PhoneSetResponse) response.getMtopBaseReturn().getData();
                }
                // Success needs all of data, model and model.success; a model whose success was
                // never set keeps the boolean default false and counts as a failure.
                if (data != null && data.model != null && data.model.success) {
                    v.cardInstancePhoneSetSuccess();
                } else {
                    // The message is chosen in this order: the server's model.msg, then the
                    // response's own message, then null. For example, a model with success false
                    // and msg null passes response.getMsg() on.
                    String msg = data != null && data.model != null && data.model.msg != null ? data.model.msg
                            : response != null ? response.getMsg() : null;
                    v.cardInstancePhoneSetFailed(msg);
                }
            }

            @Override
            public void onNetWorkError(ResponseParameter response) {
                MiaoCardActivationPresenterContract.View v = view.get();
                if (v != null) {
                    // A network error carries no parsed data, so only the response's message (or
                    // null) is passed on.
                    v.cardInstancePhoneSetFailed(response != null ? response.getMsg() : null);
                }
            }
        }, PhoneSetResponse.class);
    }

    /** The request's parameters. */
    public static class PhoneSetRequest extends RequestParameter {
        public String phone;
        public Integer type;
        public String tradeNo;
        public Long mallId;
        public String cardNo;
    }

    /** The answer: success and a message inside model. */
    public static class PhoneSetResponse implements Serializable {
        public PhoneSetResult model;
    }

    public static class PhoneSetResult implements Serializable {
        public boolean success;
        public String msg;
    }
}
