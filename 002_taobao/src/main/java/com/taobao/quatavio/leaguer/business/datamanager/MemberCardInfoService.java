/*
 * Queries card information for a mall through QueryUtils.doQuery under the memberCardInfo Api key,
 * with a response class chosen by the caller. MemberCardInfoData wraps a MemberInfo as model.
 * MemberLeverPair is a bean holding a key, a value, a description and a logo URL.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datatype.MemberInfo;

import java.io.Serializable;

public class MemberCardInfoService {

    /**
     * Callers pass a MemberCardInfoDataRequest, whose mallId is 0 until set, and a matching class
     * such as MemberCardInfoData.
     */
    public static void doQuery(RequestParameter request, Class clzz, CallBack callBack) {
        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_memberCardInfo, request, callBack, clzz);
    }

    public static class MemberCardInfoDataRequest extends RequestParameter {
        public long mallId = 0;
    }

    public static class MemberCardInfoData implements Serializable {

        public MemberInfo model;
    }

    public static class MemberLeverPair implements Serializable {
        public String des;
        public int key;
        public String logoUrl;
        public String value;
    }
}
