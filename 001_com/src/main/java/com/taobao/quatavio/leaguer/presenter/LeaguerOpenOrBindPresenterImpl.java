/*
 * Drives the member open-or-bind screen through two flows: requesting an SMS code and submitting
 * the bind. Each flow shows progress on the view, calls a service, and in every callback first
 * checks that the view still exists before dismissing progress and reporting success or failure.
 * The view is held weakly, so a closed screen makes the callbacks return early. A successful bind
 * also posts SuccesOpenBindCardEvent on the default EventBus with the returned member info.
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
import com.taobao.quatavio.utils.MJLogUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.util.ErrorConstant;

//开通会员
public class LeaguerOpenOrBindPresenterImpl implements LeaguerOpenOrBindPresenter{

    /**
     * Weak, so pending network callbacks do not keep a closed view alive; each callback re-checks
     * get() for null.
     */
    private WeakReference<LeaguerOpenOrBindView> viewReference;
    private GetAuthCodeService getAuthCodeService;
    private LeaguerOpenOrBindService openOrBindService;

    public LeaguerOpenOrBindPresenterImpl(LeaguerOpenOrBindView view){
        viewReference = new WeakReference<LeaguerOpenOrBindView>(view);
        // The view must be non-null here, since get() is dereferenced at once to register this
        // presenter with it.
        viewReference.get().setPresenter(this);
        getAuthCodeService = new GetAuthCodeService();
        openOrBindService = new LeaguerOpenOrBindService();
    }


    @Override
    public void getAuthCode(String phoneNum) {
        if(viewReference.get() == null){
            return;
        }
        viewReference.get().showProgress();
        getAuthCodeService.getCode(PersonalModel.getInstance().getCurrentUserId(),phoneNum,new CallBack(null) {
            @Override
            public void callBack(ResponseParameter responseData) {
                if(viewReference.get() == null){
                    return;
                }
                viewReference.get().dismissProgress();
                // A missing layer or a reply of the wrong type counts as failure with no message.
                if(responseData == null || responseData.getMtopBaseReturn() == null
                        || responseData.getMtopBaseReturn().getData() == null
                        || !(responseData.getMtopBaseReturn().getData() instanceof MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData)
                ){
                    //返回的数据有错误
                    viewReference.get().failGetCode(null);
                    return;
                }
                MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData requestSMSVerifiedCodeResponseData = (MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData)
                        responseData.getMtopBaseReturn().getData();
                // The server's own message is passed on only when it reports failure.
                if(requestSMSVerifiedCodeResponseData.success){
                    viewReference.get().successGetCode();
                }
                else{
                    viewReference.get().failGetCode(requestSMSVerifiedCodeResponseData.message);
                }

            }

            @Override
            public void onResponseFailed(ResponseParameter responseData, MtopBaseReturn mtopBaseReturn) {
                if(viewReference.get() == null){
                    return;
                }
                viewReference.get().dismissProgress();
                viewReference.get().failGetCode(null);
            }

            @Override
            public void onNetWorkError(ResponseParameter responseData) {
                if(viewReference.get() == null){
                    return;
                }
                viewReference.get().dismissProgress();
                // Known network error codes go to the base CallBack handling; any other code is
                // reported as a plain code failure. Progress is dismissed first in both cases.
                if (ErrorConstant.isNetworkError(responseData.getCode())){
                    super.onNetWorkError(responseData);
                } else {
                    viewReference.get().failGetCode(null);
                }
            }
        });
    }

    @Override
    public void openOrBind(long mallId, String phoneNum,String affCode) {
        if(viewReference.get() == null){
            return;
        }
        viewReference.get().showProgress();
        // The entered code is passed as bind's verifyCode argument.
        LeaguerOpenOrBindService.bind(mallId,affCode,phoneNum,new CallBack(null) {
            @Override
            public void callBack(ResponseParameter responseData) {
                if(viewReference.get() == null){
                    return;
                }
                boolean flag = false;
                String errorMsg = null;
                // Stays -1 with a null message when the reply is malformed, so the view gets
                // failBind(-1, null), the same as onResponseFailed.
                int errorCode = -1;
                if(responseData != null && responseData.getMtopBaseReturn() != null
                        && responseData.getMtopBaseReturn().getData() != null
                        && responseData.getMtopBaseReturn().getData() instanceof LeaguerOpenOrBindService.OpenOrBindResponse
                        && ((LeaguerOpenOrBindService.OpenOrBindResponse)responseData.getMtopBaseReturn().getData()).model != null){
                    LeaguerOpenOrBindService.OpenOrBindResponse openOrBindResponse = (LeaguerOpenOrBindService.OpenOrBindResponse)responseData.getMtopBaseReturn().getData();
                    if(openOrBindResponse.model.success){
                        flag = true;
                        viewReference.get().successBind(openOrBindResponse.model.msg);
                        // Success is reported to the view before the event is posted, and the
                        // event carries memberInfo.getMemberInfo() from the reply.
                        EventBus.getDefault().post(new SuccesOpenBindCardEvent(openOrBindResponse.model.memberInfo.getMemberInfo()));
                        MJLogUtil.logD("postEvent SuccesOpenBindCardEvent " + openOrBindResponse.model.memberInfo.mallId);
                    }
                    else{
                        //失败
                        errorCode = openOrBindResponse.model.errcode;
                        errorMsg = openOrBindResponse.model.errMsg;
                    }
                }

                if(!flag){
                    // Error code 10001 goes to failBindSupport with an extra fixed argument; every
                    // other failure goes to failBind.
                    if (errorCode==10001){
                        viewReference.get().failBindSupport(errorCode,errorMsg,"13131");
                    }else {
                        viewReference.get().failBind(errorCode,errorMsg);
                    }
                }
                // Unlike getAuthCode, progress is dismissed only after the result has been
                // delivered to the view.
                viewReference.get().dismissProgress();
            }

            @Override
            public void onResponseFailed(ResponseParameter responseData, MtopBaseReturn mtopBaseReturn) {
                if(viewReference.get() == null){
                    return;
                }
                viewReference.get().failBind(-1,null);
                viewReference.get().dismissProgress();
            }

            @Override
            public void onNetWorkError(ResponseParameter responseData) {
                if(viewReference.get() == null){
                    return;
                }
                // Network errors get only the base-class handling; failBind is not called on this
                // path.
                super.onNetWorkError(responseData);
                viewReference.get().dismissProgress();
            }
        });
    }
}
