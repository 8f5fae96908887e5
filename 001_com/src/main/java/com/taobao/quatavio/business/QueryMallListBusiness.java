/*
 * Requests the mall list of a city for the logged-in user, with QueryMallListBusinessListener
 * handling the reply.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

public class QueryMallListBusiness extends MTopBusiness {

    public QueryMallListBusiness(Handler handler, Context context) {
        super(true, false, new QueryMallListBusinessListener(handler, context));
    }

    public void query(String cityCode, long loginUserId, String posX, String posY) {
        MtopTaobaoTaojieQryMallsByCityRequest request = new MtopTaobaoTaojieQryMallsByCityRequest();
        request.cityCode = cityCode;
        request.loginUserId = loginUserId;
        // Position is sent only as a pair. If either coordinate is null or empty (for example,
        // posX "120.1" with posY ""), neither field is assigned on the request.
        if (!TextUtils.isEmpty(posX) && !TextUtils.isEmpty(posY)) {
            request.posX = posX;
            request.posY = posY;
        }
        startRequest(request, MtopTaobaoTaojieQryMallsByCityResponse.class);
    }
}
