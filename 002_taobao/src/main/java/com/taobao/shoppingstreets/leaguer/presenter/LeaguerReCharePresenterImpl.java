/*
 * Drives a membership top-up screen through a weakly held view: it loads a card's rights tiers
 * once, maps an entered amount to a tier template id, starts a top-up request whose result can
 * trigger the Alipay call, and after payment polls the order status until it succeeds or the
 * retries run out. Results arrive on two SafeHandlers, one for top-up and one for the order query,
 * each bound to its own callback. Each callback returns early if the view has been collected.
 */
package com.taobao.shoppingstreets.leaguer.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.taobao.quatavio.leaguer.business.datamanager.LeaguerTopUpInfoService;
import com.taobao.shoppingstreets.miaocard.business.MiaoCardQueryOrderAfterPaidBusiness;
import com.taobao.shoppingstreets.miaocard.business.MiaoCardTopUpBusiness;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardQueryOrderAfterPaidInfo;
import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardTopUpInfo;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import com.taobao.quatavio.leaguer.presenter.LeaguerReCharePresenter;

public class LeaguerReCharePresenterImpl implements LeaguerReCharePresenter {

    /**
     * Held weakly so the presenter does not keep the screen alive; the callbacks re-read get() and
     * check for null before use.
     */
    WeakReference<LeaguerReChareView> chargeView;
    LeaguerTopUpInfoService topUpInfoService;
    /**
     * Rights tiers cached from the first successful info fetch; null means not loaded yet, so
     * getInfos fetches again.
     */
    List<LeaguerTopUpInfoService.LeaguerRights> rightsPostions;

    MiaoCardTopUpBusiness miaoCardTopUpBusiness;
    MiaoCardQueryOrderAfterPaidBusiness queryOrderAfterPaidBusiness;
    /**
     * Amount last mapped to a tier; getInfos ignores a repeat of it, and starting at -1 lets the
     * first real amount through.
     */
    int lastValue  =-1;

    public LeaguerReCharePresenterImpl(LeaguerReChareView view) {
        this.chargeView = new WeakReference<>(view);
        topUpInfoService = new LeaguerTopUpInfoService();
        // Registers this presenter on the view at once, so the view passed in must be non-null.
        chargeView.get().setPresenter(this);
    }
    @Override
    public void getInfos(String cardId, final int value) {
        // Does nothing when the view is gone or the amount equals the last one handled.
        if(chargeView.get()!=null && value != lastValue) {
            if(rightsPostions==null){
                chargeView.get().showProgress();
                // Only the first call fetches; if the fetch fails, rightsPostions stays null and a
                // later call fetches again.
                LeaguerTopUpInfoService.getInfo(cardId,new CallBack(null){
                    @Override
                    public void callBack(ResponseParameter parameter) {
                        if(chargeView.get()!=null){
                            // Success needs a non-null parameter, return and data of the expected
                            // response type, and then a non-null model.
                            boolean success = parameter!=null&&parameter.getMtopBaseReturn()!=null
                                    &&parameter.getMtopBaseReturn().getData()!=null
                                    &&(parameter.getMtopBaseReturn().getData() instanceof LeaguerTopUpInfoService.LeaguerTopUpInfoResponse);
                            LeaguerTopUpInfoService.LeaguerTopUpInfoResponse response = null;
                            if(success){
                                response = (LeaguerTopUpInfoService.LeaguerTopUpInfoResponse)parameter.getMtopBaseReturn().getData();
                                success = response.model!=null;
                            }
                            if(success){
                                // A null rightsList still gives an empty, non-null cache, so later
                                // calls skip the fetch and every amount maps to template 0.
                                rightsPostions = new ArrayList<LeaguerTopUpInfoService.LeaguerRights>();
                                if(response.model.rightsList!=null){
                                    rightsPostions.addAll(response.model.rightsList);
                                }
                                // Maps the amount before handing over the model, so refreshInfos
                                // reaches the view before successGetInfos.
                                getListFromMap(value);
                                chargeView.get().successGetInfos(response.model);
                            }else{
                                chargeView.get().failGetInfos();
                            }
                        }
                        // Progress is dismissed on both the success and the failure path.
                        if(chargeView.get()!=null){
                            chargeView.get().dismissProgress();
                        }
                    }

                    @Override
                    public void onNetWorkError(ResponseParameter parameter) {
                        if(chargeView.get()!=null){
                            chargeView.get().dismissProgress();
                            super.onNetWorkError(parameter);
                        }
                    }

                    @Override
                    public void onResponseFailed(ResponseParameter parameter, MtopBaseReturn mtopBaseReturn) {
                        if(chargeView.get()!=null){
                            chargeView.get().dismissProgress();
                            chargeView.get().failGetInfos();
                        }
                    }
                });

            }else{
               getListFromMap(value);
            }
        }
    }

    /**
     * Sends the matching tier template id to the view, or 0 when no tier matches, then records the
     * amount so a repeat is skipped.
     */
    private void getListFromMap(int value) {
        long templatModelId = getLevelTemplateId(value);
        if(templatModelId!=-1){
            if(chargeView.get()!=null){
                chargeView.get().refreshInfos(templatModelId);
            }
        }else{
            if(chargeView.get()!=null){
                chargeView.get().refreshInfos(0);
            }
        }
        lastValue = value;
    }

    /**
     * Walks the tiers from last to first and returns the template id of the first whose price is
     * at most value, or -1 if none. With prices 100, 500, 1000 and value 600, index 2 fails and
     * index 1 matches; value 50 gives -1.
     */
    private long getLevelTemplateId(int value) {
        int i = rightsPostions.size()-1;
        long result = -1;
        for(;i>=0;i--){
            if(value>=rightsPostions.get(i).price){
                result = rightsPostions.get(i).templateId;
                break;
            }

        }
        return result;
    }

    @Override
    public void charge(String tradeNo, int value) {
        if(chargeView.get()!=null){
            chargeView.get().showProgress();
            // Destroys any earlier top-up request first, so at most one is held.
            if(miaoCardTopUpBusiness!=null){
                miaoCardTopUpBusiness.destroy();
                miaoCardTopUpBusiness = null;
            }
            // The view is cast to Context, so the view implementation must be a Context or this
            // throws ClassCastException.
            miaoCardTopUpBusiness = new MiaoCardTopUpBusiness(topSafeHandler,(Context) chargeView.get());
            miaoCardTopUpBusiness.query(tradeNo,value);
        }
    }

    /**
     * Card state the top-up result must report before the Alipay call is made.
     */
    final int MIAOCARD_COMPLETE = 50;
    final String TRADE_SUCCESS = "TRADE_SUCCESS";
    final String TRADE_FINISHED = "TRADE_FINISHED";
    /**
     * Trade number kept for the polling retries and passed to paySuccess.
     */
    String tradeNo;
    SafeHandlerCallBack topCallBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            if(chargeView.get() == null || msg==null)return;
            switch (msg.what){
                case 80247:
                    MiaoCardTopUpInfo info = (MiaoCardTopUpInfo)msg.obj;
                    chargeView.get().dismissProgress();
                    // Without a sign or the completed card state, only the progress is dismissed
                    // and no payment starts.
                    if(info!=null && !TextUtils.isEmpty(info.sign) && info.cardState == MIAOCARD_COMPLETE){
                        chargeView.get().callAlipay(info);
                    }
                    break;
                case 80249:
                    // Shows the carried text, if any; progress is not dismissed on this branch.
                    String msgStr = (String)msg.obj;
                    if(!TextUtils.isEmpty(msgStr)){
                        chargeView.get().extraToast(msgStr);
                    }
                    break;
            }
        }
    };

    /**
     * Declared after topCallBack because field initializers run in textual order; placed earlier
     * it would receive a null callback.
     */
    SafeHandler topSafeHandler = new SafeHandler(topCallBack);

    @Override
    public void queryOrderInfo(String tradeNo) {
        if(!TextUtils.isEmpty(tradeNo) && chargeView.get()!=null){
            chargeView.get().showProgress();
            this.tradeNo = tradeNo;
            // Resets the retry counter so each new order starts a fresh polling run.
            queryCount = 0;
            queryOrderInfoBusiness(tradeNo,queryCount);
        }
    }

    /**
     * Replaces any previous query object before sending the next query with the attempt count.
     */
    void queryOrderInfoBusiness(String tradeNo,int count){
        if(queryOrderAfterPaidBusiness!=null){
            queryOrderAfterPaidBusiness.destroy();
            queryOrderAfterPaidBusiness = null;
        }
        queryOrderAfterPaidBusiness = new MiaoCardQueryOrderAfterPaidBusiness(querySafeHandler,(Context) chargeView.get());
        queryOrderAfterPaidBusiness.query(tradeNo,count);
    }

    /**
     * Retry counter read by queryCallBack; it grows only when a delayed retry runs.
     */
    int queryCount = 0;
    SafeHandlerCallBack queryCallBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            if(chargeView.get() == null || msg==null)return;
            switch (msg.what){
                case 80267:
                    MiaoCardQueryOrderAfterPaidInfo info = (MiaoCardQueryOrderAfterPaidInfo)msg.obj;
                    // A success or finished status, compared ignoring case, ends polling; any
                    // other status or missing info schedules a retry.
                    if(info!=null && info.tradeStatus!=null){
                        if(info.tradeStatus.equalsIgnoreCase(TRADE_SUCCESS) || info.tradeStatus.equalsIgnoreCase(TRADE_FINISHED)){
                            chargeView.get().paySuccess(tradeNo);
                        }else{
                            // Checked before scheduling and incremented when the retry runs, so at
                            // most 20 retries, one second apart, follow the first query before
                            // payFail.
                            if(queryCount<20){
                                querySafeHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        queryOrderInfoBusiness(tradeNo, queryCount++);
                                    }
                                }, 1000);
                            }else{
                                chargeView.get().payFail();
                            }
                        }
                    }else{
                        if(queryCount<20){
                            querySafeHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    queryOrderInfoBusiness(tradeNo, queryCount++);
                                }
                            }, 1000);
                        }else{
                            chargeView.get().payFail();
                        }
                    }
                    break;
                case 80265:
                    // This branch shows the carried text, then retries like the others.
                    String msgStr = (String)msg.obj;
                    if(!TextUtils.isEmpty(msgStr)){
                        chargeView.get().extraToast(msgStr);
                    }
                    if(queryCount<20){
                        querySafeHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryOrderInfoBusiness(tradeNo, queryCount++);
                            }
                        }, 1000);
                    }else{
                        chargeView.get().payFail();
                    }
                    break;
                case 80266:
                    // This branch retries without showing anything.
                    if(queryCount<20){
                        querySafeHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryOrderInfoBusiness(tradeNo, queryCount++);
                            }
                        }, 1000);
                    }else{
                        chargeView.get().payFail();
                    }
                    break;
            }
        }
    };

    /**
     * Declared after queryCallBack for the same initializer-order reason as topSafeHandler; the
     * delayed retries are posted on it too.
     */
    SafeHandler querySafeHandler = new SafeHandler(queryCallBack);
}
