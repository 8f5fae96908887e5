package com.alipay.android.phone.onsitepay.sdk.biz.adapter;

import android.app.Activity;

import com.alipay.android.phone.onsitepay.sdk.biz.roleauth.RoleAuthManager;

import org.json.JSONObject;

/** Shows the role authorisation page; the callback hears whether the user agreed. */
public class OnsitePayAuthAdapter {

    /** Hears the user's answer: true when the authorisation was given. */
    public interface Callback {
        void onResult(boolean authorized);
    }

    public void startRoleAuth(Activity activity, JSONObject pageData, Callback callback) {
        new RoleAuthManager(activity, pageData, callback).showAuthActivity();
    }
}
