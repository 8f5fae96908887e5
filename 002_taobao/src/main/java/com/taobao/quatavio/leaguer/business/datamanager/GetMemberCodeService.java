/*
 * Fetches a member code. The caller supplies a GetMemberCodeRequest, which declares no fields of
 * its own. The reply model carries the code, a user id, the server's current time and a
 * refreshSecond value.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.leaguer.Api;

import java.io.Serializable;

public class GetMemberCodeService {

    public static void getMemberCode(GetMemberCodeRequest request, CallBack callBack) {

        QueryUtils.doQuery(Api.mtop_taobao_xlife_member_getmembercode, request, callBack, GetMemberCodeResponseData.class);
    }

    public static class GetMemberCodeRequest extends RequestParameter {

        /**
         * Adds nothing beyond what RequestParameter holds.
         */
        public GetMemberCodeRequest() {
        }
    }

    public static class GetMemberCodeResponseData implements Serializable {
        public GetMemberCodeResponseModel model;
    }

    public static class GetMemberCodeResponseModel implements Serializable {
        public int refreshSecond;
        public String userId;
        /**
         * userId and currentTime arrive as strings, not numbers, so callers must parse them before
         * doing any arithmetic.
         */
        public String memberCode;
        public String currentTime;
    }


}
