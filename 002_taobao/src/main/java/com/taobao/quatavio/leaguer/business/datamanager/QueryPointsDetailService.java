/*
 * Requests one page of points details for a mall and describes the reply: card and member data
 * plus a list of QueryPoint entries. queryPoints is an instance method, not static, so a
 * QueryPointsDetailService object must exist first. It fixes QueryPointsDetailResponse as the
 * response type.
 */
package com.taobao.quatavio.leaguer.business.datamanager;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;

import java.io.Serializable;
import java.util.List;

public class QueryPointsDetailService {

    public static class QueryPoint implements Serializable {
        public String title;
        public String time;
        public String group;
        public int month;
        public int cost;
        public String note;
        public String description;
        public boolean thisMonth;
    }

    public static class QueryPointsDetailResponseData implements Serializable {
        public String channel;
        public long mallId;
        public String phoneNumber;
        public String cardPic;
        public String mallName;
        public String avatar;
        public String channelFullName;
        public String currentScoreHelpUrl;
        public boolean binding;
        public int score;
        public List<QueryPoint> accountDetails;
        public int total;
        public int accountBalance;
        public boolean member;
        public int level;
        public String levelDesc;
        public boolean usedCard;
        public boolean phoneMatch;
    }

    public static class QueryPointsDetailResponse implements Serializable {
        public QueryPointsDetailResponseData model;
    }

    public static class QueryPointsDetailRequest extends RequestParameter {
        public long mallId;
        /**
         * These 0 defaults are always overwritten, because the constructor is the only way to
         * build the request.
         */
        public int pageSize = 0;
        public int pageNo = 0;

        /**
         * Arguments run mallId, pageNo, pageSize, so (5, 2, 20) asks for page 2 with 20 entries
         * per page; swapping the last two would ask for page 20 with 2 entries.
         */
        public QueryPointsDetailRequest(long mallId, int pageNo, int pageSize) {
            this.mallId = mallId;
            this.pageSize = pageSize;
            this.pageNo = pageNo;
        }
    }


    /**
     * The callback receives the response; the object holds no state, so one instance can serve
     * many calls.
     */
    public void queryPoints(QueryPointsDetailRequest request, CallBack callback) {
        QueryUtils.doQuery(Api.mtop_taobao_taojie_pointDetails, request, callback, QueryPointsDetailResponse.class);
    }


}
