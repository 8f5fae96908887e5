/*
 * Fetches one page of a user's fans: query copies its arguments into a fans-list request and
 * starts it, and a QueryFansListBusinessListener posts the reply to the Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class QueryFansListBusiness extends MTopBusiness {
    public QueryFansListBusiness(Handler handler, Context context) {
        super(new QueryFansListBusinessListener(handler, context));
    }

    /**
     * All four values are copied as given, with no checks; loginId is sent apart from userId.
     */
    public void query(long userId, long lastid, int pageSize, long loginId) {
        MtopTaobaoTaojieFansListRequest requestParam = new MtopTaobaoTaojieFansListRequest();
        requestParam.user_id = userId;
        requestParam.last_id = lastid;
        requestParam.page_size = pageSize;
        requestParam.loginUserId = loginId;


        startRequest(requestParam, MtopTaobaoTaojieFansListResponse.class);
    }
}
