/*
 * Hands page data and a result callback to RoleAuthActivity through static fields, and lets
 * callers open and close that activity. The constructor overwrites the statics, so it must run
 * before showAuthActivity, and the newest instance's data is what any later launch shows.
 * closeAuthActivity works only after the activity has registered its close callback in onCreate;
 * before that it logs and does nothing.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.roleauth;

import android.app.Activity;
import android.content.Intent;

import com.alipay.android.phone.onsitepay.sdk.biz.adapter.OnsitePayAuthAdapter;
import com.alipay.android.phone.onsitepay.sdk.biz.utils.LogUtils;

import org.json.JSONObject;

public class RoleAuthManager {

    private final String TAG = "[RoleAuthManager.java]";

    public static Activity mActivity;

    public static RoleAuthPageData mPageData;

    public static OnsitePayAuthAdapter.Callback mCallback;

    public static RoleAuthActivity.CloseRoleAuthActivityCallback mCLoseAuthActivityCallback;

    public RoleAuthManager(Activity activity, JSONObject jsonObject, OnsitePayAuthAdapter.Callback callback) {
        mActivity = activity;
        mPageData = new RoleAuthPageData(jsonObject);
        mCallback = callback;

    }

    public void showAuthActivity() {
        if (mActivity == null) {
            LogUtils.error(TAG, "[startUnifiedAuth] OnsitePay.mActivity = null");
            return;
        }

        Intent intent = new Intent(mActivity, RoleAuthActivity.class);
        mActivity.startActivity(intent);
    }

    public void closeAuthActivity() {
        LogUtils.info(TAG, "closeAuthActivity");

        if (mCLoseAuthActivityCallback == null) {
            LogUtils.error(TAG, "[startUnifiedAuth] mCLoseAuthActivityCallback = null");
            return;
        }

        mCLoseAuthActivityCallback.close();
    }


}
