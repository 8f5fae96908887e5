/*
 * Passes a caller-built request and response class to the member card info endpoint through
 * QueryUtils.doQuery. The nested types hold the request's mall id and a response that wraps a
 * LeaguerMemberInfo model.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.leaguer.model.LeaguerMemberInfo;

import java.io.Serializable;

public class MemberCardInfoService {

    /**
     * Nothing ties the request or response to this endpoint, so callers choose
     * MemberCardInfoDataRequest and MemberCardInfoData themselves.
     */
    public static void doQuery(RequestParameter request, Class response, CallBack callBack) {
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_memberCardInfo, request, callBack, response);
    }


    public static class MemberCardInfoDataRequest extends RequestParameter {
        public long mallId = 0;
    }

    public static class MemberCardInfoData implements Serializable {
        public LeaguerMemberInfo model;
    }


    public static class MemberLeverPair implements Serializable {
        public int key;
        public String value;
        public String des;
        public String logoUrl;
    }
}
