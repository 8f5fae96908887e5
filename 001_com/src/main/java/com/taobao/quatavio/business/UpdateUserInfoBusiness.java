/*
 * Sends a user-info update through MTopBusiness and reports the outcome to the given Handler via
 * UpdateUserInfoBusinessListener.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class UpdateUserInfoBusiness extends MTopBusiness {
    public UpdateUserInfoBusiness(Handler handler, Context context) {
        super(false, true, new UpdateUserInfoBusinessListener(handler,context));
    }

    /**
     * userInfo goes into the request's json field exactly as given, and nothing here checks its
     * format.
     */
    public void query(long userId, String userInfo) {
        MtopTaobaoTaojieUpdateUserRequest requestData = new MtopTaobaoTaojieUpdateUserRequest();
        requestData.user_id = userId;
        requestData.json = userInfo;
        startRequest(requestData, MtopTaobaoTaojieUpdateUserResponse.class);
    }
}
