/*
 * Requests feedback for one store through QueryUtils.doQuery; the reply is parsed into
 * QueryFeedBackResponse and delivered through the caller's CallBack.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datamanager.QueryUtils;
import com.taobao.quatavio.business.datamanager.api.Api;
import com.taobao.quatavio.business.datamanager.bean.RequestParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.shoppingstreets.business.datatype.Feedback;

import java.io.Serializable;
import java.util.List;

public class QueryFeedBackService {

    public static class QueryFeedBackRequest extends RequestParameter {
        public long storeId;
        public String start;
        public String limit;
        public boolean queryDetailRate;
        public int hasContent;
        public int hasPic;

        /**
         * Only storeId varies; start and limit are sent as the strings "0" and "1", detail rating
         * is on, hasContent is 1 and hasPic is -1.
         */
        public QueryFeedBackRequest(long storeId) {
            super();
            this.storeId = storeId;
            start = "0";
            limit = "1";
            queryDetailRate = true;
            hasContent = 1;
            hasPic = -1;
        }
    }

    /**
     * totalCount and realCount arrive as strings, and data holds the Feedback entries.
     */
    public static class QueryFeedBackResponse implements Serializable {
        public String totalCount;
        public String realCount;
        public List<Feedback> data;
    }

    /**
     * Static, so no service instance is needed; it returns at once and the result comes through
     * call.
     */
    public static void doQuery(long storeId, CallBack call) {

        QueryFeedBackRequest queryRequest = new QueryFeedBackRequest(storeId);
        QueryUtils.doQuery(Api.mtop_taobao_xlife_feedback_queryFeedBack,
                queryRequest, call, QueryFeedBackResponse.class);
    }

}
