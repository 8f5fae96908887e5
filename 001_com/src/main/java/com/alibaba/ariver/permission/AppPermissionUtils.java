package com.alibaba.ariver.permission;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;

/** Helpers of the mini-app permission requests. */
public class AppPermissionUtils {

    /**
     * Adds the account site of the request: the site given by the caller when there is one. The
     * app is where a default site would come from; none is set without one.
     */
    public static void addSiteParams(SendMtopParams sendMtopParams, App app, String accountSite) {
        if (sendMtopParams == null || TextUtils.isEmpty(accountSite)) {
            return;
        }
        sendMtopParams.addData("accountSite", accountSite);
    }
}
