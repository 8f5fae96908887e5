/*
 * Sends a MtopTaobaoTaojieShowPackageRequest with the given flag and reports to a Handler through
 * UserPackageBusinessListener.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class UserPackageBusiness extends MTopBusiness {
    public UserPackageBusiness(Handler handler, Context context) {
        super(false, true, new UserPackageBusinessListener(handler,context));
    }

    public void query(boolean flag) {
        MtopTaobaoTaojieShowPackageRequest requestData = new MtopTaobaoTaojieShowPackageRequest();
        // The flag is passed through unchanged, and this class adds no other parameters.
        requestData.flag = flag;
        startRequest(requestData, MtopTaobaoTaojieShowPackageResponse.class);
    }
}
