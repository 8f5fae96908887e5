/*
 * Sends one config lookup through MTopBusiness, and a QueryConfigBusinessListener posts the reply
 * to the given Handler.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

public class QueryConfigBusiness extends MTopBusiness {

    public QueryConfigBusiness(Handler handler, Context context) {
        super(new QueryConfigBusinessListener(handler, context));
    }


    public void query(String key) {
        MtopTaobaoTaojieGetConfigRequest requestParam = new MtopTaobaoTaojieGetConfigRequest();
        // A null or empty key is not copied, so the request keeps its own default key.
        if (!TextUtils.isEmpty(key)) {
            requestParam.key = key;
        }
        startRequest(requestParam, MtopTaobaoTaojieGetConfigResponse.class);
    }

}
