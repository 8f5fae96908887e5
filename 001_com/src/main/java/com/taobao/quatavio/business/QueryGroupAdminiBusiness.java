/*
 * Looks up a group's admins. The Handler constructor attaches a QueryGroupAdminBusinessListener;
 * the no-argument constructor attaches no listener.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryGroupAdminiBusiness extends MTopBusiness {

    public QueryGroupAdminiBusiness() {
        super(true, false, null);
    }

    public void queryGroupAdmin(String groudId) {
        QueryGroupAdministratorRequest request = new QueryGroupAdministratorRequest();
        request.setGroupId(groudId);
        // BaseOutDo serves as the reply class, since the listener parses the raw data JSON itself.
        startRequest(request, BaseOutDo.class);
    }


    public QueryGroupAdminiBusiness(Handler handler, Context cxt) {
        super(false, true, new QueryGroupAdminBusinessListener(handler, cxt));
    }
}
