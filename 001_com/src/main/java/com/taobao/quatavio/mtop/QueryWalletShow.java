/*
 * Runs one network query with an empty RequestParameter and reports the result to the listener
 * given at construction. QueryUtils receives the shared callBack and WalletShowResponse as the
 * class to parse into. callBack unwraps the response's model for onSuccess, or calls onFailed with
 * -1 when the body or model is missing, -2 on a network error and -3 on a failed response.
 */
package com.taobao.quatavio.mtop;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopBaseReturn;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryWalletShow {

    private QueryWalletShowIntr intr;

    public QueryWalletShow(QueryWalletShowIntr intr) {
        this.intr = intr;
    }

    public void doQuery() {
        RequestParameter request = new RequestParameter();
        QueryUtils.doQuery(Api.mtop_taobao_xlife_wallet_show, request, callBack,WalletShowResponse.class);
    }

    /**
     * Initialized before the constructor body sets intr; intr is read only once a callback fires
     * after construction.
     */
    private CallBack callBack = new CallBack(null){
        @Override
        public void callBack(ResponseParameter param) {
            WalletShowResponse response = (WalletShowResponse)param.getMtopBaseReturn().getData();
            // Success needs both the response and its model; a response whose model is null is
            // reported as -1, just like a missing body.
            if(response != null && response.model != null){
                intr.onSuccess(response.model);
            }else {
                intr.onFailed(param, -1);
            }
        }

        @Override
        public void onNetWorkError(ResponseParameter param) {
            super.onNetWorkError(param);
            intr.onFailed(param, -2);
        }

        @Override
        public void onResponseFailed(ResponseParameter param, MtopBaseReturn mtopBaseReturn) {
            // Base handling runs first, then the listener receives -3.
            super.onResponseFailed(param, mtopBaseReturn);
            intr.onFailed(param, -3);
        }
    };

    public interface QueryWalletShowIntr {
        void onSuccess(WalletShowModel data);
        void onFailed(ResponseParameter param, long code);
    }

    /**
     * Parse target whose only field, model, is what the listener receives.
     */
    public static class WalletShowResponse{
        public WalletShowModel model;
    }

    public static class WalletShowModel implements Serializable {
        public long mjCouponCount;
        public long parkingCouponCount;
        /**
         * Boxed Long, so unlike the other two counts it can be null when absent.
         */
        public Long alipayCouponCount;
        public String alipayCouponAddress;
        public ArrayList<CouponList> recentExpireCouponList;
    }

    /**
     * Element type of recentExpireCouponList, one entry per coupon.
     */
    public static class CouponList implements Serializable {
        public String h5Url;
        public long instanceId;
        public String title;
        public String rightsPic;
        public long status;
        public String expireDate;
        public ArrayList<String> mallNames;
        public boolean old;
    }
}
