/*
 * Sends a request that makes a user an administrator of a group chat.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import mtopsdk.mtop.domain.BaseOutDo;

public class AddGroupAdminiBusiness extends MTopBusiness {

    /**
     * No listener is passed here, so this form reports no result through a Handler.
     */
    public AddGroupAdminiBusiness() {
        super(true, false,
                null);
    }

    /**
     * This form wires a listener that posts 1051 or 1052 to the given Handler.
     */
    public AddGroupAdminiBusiness(Handler handler, Context context) {
        super(false, true,
                new AddGroupAdminBusinessListener(handler, context));
    }

    public void add(String groupChatId, String userId) {
        AddGroupAdministratorRequest request = new AddGroupAdministratorRequest();
        request.setGroupId(groupChatId);
        request.setUserId(userId);
        startRequest(request, BaseOutDo.class);
    }
}
