/*
 * Requests a user's points balance. getPoints packs the phone number, user id, account id and
 * channel into a GetPoints request. It then hands that request to QueryUtils.doQuery with the
 * balance API and the reply type GetPointsResponseData, and the outcome reaches the caller's
 * CallBack.
 */
package com.taobao.quatavio.business.datatype;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;

public class QueryUserPointsService {

    /**
     * Builds a fresh request object on each call. Because userId is a boxed Long, null can be
     * passed.
     */
    public void getPoints(String phoneNo, Long userId, String accountId, String channel, CallBack callback) {
        GetPoints points = new GetPoints(phoneNo, userId, accountId, channel);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_getpointbalancebyuserid, points, callback, GetPointsResponseData.class);
    }


    public static class GetPoints extends RequestParameter {
        public String phoneNo;
        public Long userId;
        public String accountId;
        public String channel;

        public GetPoints(String phoneNo, Long userId, String accountId, String channel) {
            this.phoneNo = phoneNo;
            this.userId = userId;
            this.accountId = accountId;
            this.channel = channel;
        }
    }

    /**
     * The reply type the query result is read into. Its only field, model, is a string.
     */
    public static class GetPointsResponseData implements Serializable {
        public String model;
    }
}
