/*
 * Requests the current user's personal info, with QueryMyInfoBusinessListener receiving the reply;
 * it uses the single-argument MTopBusiness constructor.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.model.PersonalModel;

/**
 * 查询个人信息
 */
public class QueryMyInfoBusiness extends MTopBusiness {

    public QueryMyInfoBusiness(Handler handler, Context context) {
        super(new QueryMyInfoBusinessListener(handler, context));
    }

    public void query() {
        MtopTaobaoTaojieGetMyInfoRequest queryMyInfoRequest = new MtopTaobaoTaojieGetMyInfoRequest();
        // The user id is read from the PersonalModel singleton at call time, so each query sends
        // whatever id it holds at that moment.
        queryMyInfoRequest.userId = PersonalModel.getInstance().getCurrentUserId();
        startRequest(queryMyInfoRequest, MtopTaobaoTaojieGetMyInfoResponse.class);
    }
}
