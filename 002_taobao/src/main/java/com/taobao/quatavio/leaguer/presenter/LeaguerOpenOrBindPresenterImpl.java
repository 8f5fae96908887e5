/*
 * Runs the open-or-bind flow in two steps. First it requests an SMS verification code for the
 * current user's phone. Then it submits the mall id, mobile number and code to bind a member card.
 * The view is held weakly, and every callback returns early once the view has been collected. Each
 * request shows progress before it is sent and dismisses it on every reported outcome. A
 * successful bind also posts an EventBus event with the new member info so that other screens can
 * react.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.business.MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.shoppingstreets.eventbus.SuccesOpenBindCardEvent;
import com.taobao.quatavio.leaguer.business.datamanager.GetAuthCodeService;
import com.taobao.quatavio.leaguer.business.datamanager.LeaguerOpenOrBindService;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.util.ErrorConstant;

public class LeaguerOpenOrBindPresenterImpl implements LeaguerOpenOrBindPresenter {

    /**
     * Weak so that in-flight requests do not keep a closed screen alive.
     */
    private WeakReference<LeaguerOpenOrBindView> viewReference;
    private GetAuthCodeService getAuthCodeService;
    private LeaguerOpenOrBindService openOrBindService;

    public LeaguerOpenOrBindPresenterImpl(LeaguerOpenOrBindView view) {
        viewReference = new WeakReference<>(view);
        // The view must not be null here; the caller still holds it strongly, so get() returns it
        // at this point.
        viewReference.get().setPresenter(this);
        getAuthCodeService = new GetAuthCodeService();
        openOrBindService = new LeaguerOpenOrBindService();
    }

    @Override
    public void getAuthCode(String phone) {
        if (viewReference.get() == null) return;
        viewReference.get().showProgress();
        // Sends the logged-in user's id from PersonalModel together with the phone number.
        getAuthCodeService.getCode(PersonalModel.getInstance().getCurrentUserId(), phone
            , new CallBack(null) {
                @Override
                public void callBack(ResponseParameter parameter) {
                    if (viewReference.get() == null) return;
                    viewReference.get().dismissProgress();
                    // Anything other than a response of the expected type, including null anywhere
                    // along the chain, is reported as a failure with no message.
                    boolean isNative = parameter != null && parameter.getMtopBaseReturn() != null
                        && parameter.getMtopBaseReturn().getData() != null
                        && parameter.getMtopBaseReturn().getData() instanceof
                        MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData;
                    if (isNative) {
                        MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData response
                            = (MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData) parameter
                            .getMtopBaseReturn().getData();
                        // The server's success flag decides the outcome; on false, its message is
                        // passed to the view for display.
                        if (response.success) {
                            viewReference.get().successGetCode();
                        } else {
                            viewReference.get().failGetCode(response.message);
                        }
                    } else {
                        viewReference.get().failGetCode(null);
                    }
                }

                @Override
                public void onResponseFailed(ResponseParameter parameter
                    , MtopBaseReturn mtopDomainReturn) {
                    if (viewReference.get() == null) return;
                    viewReference.get().dismissProgress();
                    viewReference.get().failGetCode(null);
                }

                @Override
                public void onNetWorkError(ResponseParameter parameter) {
                    if (viewReference.get() == null) return;
                    viewReference.get().dismissProgress();
                    // Real network error codes go to the base CallBack handling, and any other
                    // code is reported as a failed code request with no message.
                    if (ErrorConstant.isNetworkError(parameter.getCode())) {
                        super.onNetWorkError(parameter);
                    } else {
                        viewReference.get().failGetCode(null);
                    }
                }
            });
    }

    /**
     * 提交绑定
     * @param mallId 商场id
     * @param authCode 验证码
     * @param mobile 手机号
     */
    @Override
    public void openOrBind(long mallId, String authCode, String mobile) {
        if (viewReference.get() == null) return;
        viewReference.get().showProgress();
        openOrBindService.bind(mallId, mobile, authCode, new CallBack(null) {
            @Override
            public void callBack(ResponseParameter parameter) {

                if (viewReference.get() == null) return;
                // executed marks success. errCode and errMsg start at -1 and null, so a malformed
                // response ends in failBind(-1, null).
                boolean executed = false;
                int errCode = -1;
                String errMsg = null;
                // Unlike getAuthCode, this also requires a non-null model inside the response.
                boolean isRight = parameter != null
                    && parameter.getMtopBaseReturn() != null
                    && parameter.getMtopBaseReturn().getData() != null
                    && parameter.getMtopBaseReturn().getData() instanceof
                    LeaguerOpenOrBindService.OpenOrBindResponse
                    && ((LeaguerOpenOrBindService.OpenOrBindResponse) parameter.getMtopBaseReturn
                    ().getData()).model != null;
                if (isRight) {
                    LeaguerOpenOrBindService.OpenOrBindResponseData data
                        = ((LeaguerOpenOrBindService.OpenOrBindResponse) parameter
                        .getMtopBaseReturn().getData()).model;
                    if (data.success) {
                        executed = true;
                        viewReference.get().successBind(data.msg);
                        // memberInfo is dereferenced for the log just below, so a successful
                        // response is expected to carry it.
                        EventBus.getDefault().post(new SuccesOpenBindCardEvent(data.memberInfo));
                        LogUtil.logD("postEvent SuccesOpenBindCardEvent "+data.memberInfo.mallId);
                    } else {
                        errCode = data.errcode;
                        errMsg = data.errMsg;
                    }
                }
                if (!executed) {
                    // Error code 10001 is routed to failBindSupport along with the fixed code
                    // string shown; every other code goes to failBind.
                    if (errCode == 10001) {
                        viewReference.get().failBindSupport(errCode, errMsg, "13131");
                    } else {
                        viewReference.get().failBind(errCode, errMsg);
                    }
                }
                // Progress is dismissed after the outcome is reported, on both the success and
                // failure paths.
                viewReference.get().dismissProgress();
            }

            @Override
            public void onNetWorkError(ResponseParameter parameter) {
                if (viewReference.get() == null) return;
                // Only the base network-error handling runs; unlike onResponseFailed, failBind is
                // not called.
                super.onNetWorkError(parameter);
                viewReference.get().dismissProgress();
            }

            @Override
            public void onResponseFailed(ResponseParameter parameter
                , MtopBaseReturn mtopDomainReturn) {
                if (viewReference.get() != null) {
                    // Reported with the same -1 and null values as a malformed response.
                    viewReference.get().failBind(-1, null);
                    viewReference.get().dismissProgress();
                }
            }
        });
    }

}
