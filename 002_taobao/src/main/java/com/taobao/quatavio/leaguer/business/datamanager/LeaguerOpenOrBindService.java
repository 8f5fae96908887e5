/*
 * Opens a membership card and binds it for a mall using a verify code and a phone number, via
 * QueryUtils.doQuery under the openAndBindCard Api key. The reply's model carries a success flag,
 * an int error code with messages, member gift display data and a MemberInfo.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datatype.MemberInfo;

import java.io.Serializable;

/**
 * 说明：
 * 绑定接口
 */
public class LeaguerOpenOrBindService {


    /**
     * The phone argument becomes the request's phoneNo field. mallId is passed as given, so a
     * caller's 0 is sent as 0.
     */
    public static void bind(long mallId, String verifyCode, String phone, CallBack callBack) {
        OpenOrBindRequest request = new OpenOrBindRequest(mallId, verifyCode, phone);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_openAndBindCard, request, callBack, OpenOrBindResponse.class);
    }



    public static class OpenOrBindRequest extends RequestParameter {
        public long mallId = 0;
        /**
         * bind never sets channel, so it stays the empty string rather than null.
         */
        public String channel = "";
        public String verifyCode;
        public String phoneNo;

        public OpenOrBindRequest(long mallId, String verifyCode, String phoneNo) {
            this.mallId = mallId;
            this.verifyCode = verifyCode;
            this.phoneNo = phoneNo;
        }
    }

    public static class OpenOrBindResponse implements Serializable {
        public OpenOrBindResponseData model;
    }

    public static class OpenOrBindResponseData implements Serializable {
        public String errMsg;
        public String msg;
        public boolean displayMemberGift;
        public String memberGiftLink;
        public boolean success;
        /**
         * An int, unlike the String errCode in LeaguerGetQuestionResponseData.
         */
        public int errcode;
        public MemberInfo memberInfo;
    }
}
