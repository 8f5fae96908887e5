/*
 * Asks whether the logged-in user follows a given user. The Handler constructor attaches a
 * QueryFocusStateListener that posts the result; the no-argument constructor attaches no listener.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.quatavio.model.PersonalModel;

public class QueryFocusStateBusiness extends MTopBusiness {
    public QueryFocusStateBusiness() {
        super(true, false, null);
    }

    public void quetyStatus(String userId) {
        QueryFocusStateRequest requestParam = new QueryFocusStateRequest();
        requestParam.setUserId(userId);
        // The login id is the PersonalModel singleton's getTbUserId value turned into a string.
        requestParam.setLoginUserId(PersonalModel.getInstance().getTbUserId() + "");

        startRequest(requestParam, QueryImUserResponse.class);
    }

    public QueryFocusStateBusiness(Handler handler, Context cxt) {
        super(false, true, new QueryFocusStateListener(handler, cxt));
    }
}
