/*
 * Sends a phone signal info string as an upload request through the inherited request call, doing
 * nothing when the string is empty or no user is logged in.
 */
package com.taobao.quatavio.signal.business;

import android.text.TextUtils;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.business.datatype.UserLoginInfo;

public class UploadMobilePhoneSignalBusiness extends MTopBusiness {

    public UploadMobilePhoneSignalBusiness() {
        super(true, true, true, null);
    }

    public void saveMobilePhoneSignal(String info) {
        if (TextUtils.isEmpty(info) || !UserLoginInfo.getInstance().isLogin()) {
            return;
        }

        UploadMobilePhoneSignalRequest request = new UploadMobilePhoneSignalRequest();
        request.info = info;
        startRequest(request, null);
    }
}
