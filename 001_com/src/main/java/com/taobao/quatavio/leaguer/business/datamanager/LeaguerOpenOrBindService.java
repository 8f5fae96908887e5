/*
 * Sends a member open-and-bind request. bind packs the mall id, verify code and phone number into
 * an OpenOrBindRequest and hands it to QueryUtils.doQuery with the openAndBindCard API. The reply
 * is parsed into OpenOrBindResponse, whose model carries the success flag, member info and error
 * fields that the caller inspects.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.leaguer.model.LeaguerMemberInfo;

import java.io.Serializable;

/**
 * 会员开通接口
 */
public class LeaguerOpenOrBindService {

    /**
     *
     * 绑定接口
     * @param malId
     * @param verifyCode
     * @param phoneNo
     * @param callBack
     */
    public static void bind(long malId,String verifyCode, String phoneNo,CallBack callBack){
        // Argument order differs from bind's own: verify code comes before phone number in both.
        OpenOrBindRequest requestParams = new OpenOrBindRequest(malId,verifyCode,phoneNo);

        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_openAndBindCard,
                requestParams,callBack, OpenOrBindResponse.class);
    }



    public static class OpenOrBindRequest extends RequestParameter{

        public OpenOrBindRequest(long malId,String verifyCode, String phoneNo){
            this.mallId = malId;
            this.verifyCode = verifyCode;
            this.phoneNo = phoneNo;
        }

        public long mallId = 0;

        public String verifyCode;
        public String phoneNo;
        /**
         * Sent as an empty string unless a caller sets it.
         */
        public String channel = "";


    }

    public static class OpenOrBindResponse implements Serializable {

        public OpenOrBindResponseData model;

    }

    /**
     * When success is false, errcode and errMsg describe the failure; memberInfo is read only on
     * success.
     */
    public static class OpenOrBindResponseData implements Serializable {

        public boolean success;

        public String msg;

        public LeaguerMemberInfo memberInfo;

        public int errcode;

        public String errMsg;

        public boolean displayMemberGift;

        public String memberGiftLink;
    }

}
