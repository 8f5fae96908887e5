/*
 * Login helpers. They read and write the user-agreement flag as the strings "1" and "0" through
 * SharePreferenceHelper, and start single sign-on through SsoLogin.launchAlipay or
 * SsoLogin.launchTao. Each click handler logs, sends a UT control-hit event on page Page_Login4,
 * then launches SSO. Any launch exception becomes a network-error local broadcast and a toast.
 */
package com.taobao.quatavio.util;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.quatavio.R;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.tlog.LoginTLog;
import com.taobao.quatavio.utils.ViewUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Objects;

public class LoginUtil {
    /**
     * True only when the stored value is exactly "1"; a null or "0" value gives false.
     */
    public static boolean isSelectAgreeState(){
        return  Objects.equals(SharePreferenceHelper.getInstance().getLoginUserAgreeState(),"1");
    }
    /**
     * Stores the string as given; isSelectAgreeState treats anything other than "1" as not agreed.
     */
    public static void saveLoginUserAgreeState(String state){
        SharePreferenceHelper.getInstance().saveLoginUserAgreeStateForMemory(state);
    }
    /**
     * After removal isSelectAgreeState returns false until a value is saved again.
     */
    public static void clearLoginUserAgreeState(){
        SharePreferenceHelper.getInstance().removeLoginUserAgreeState();
    }
    /**
     * Maps true to "1" and false to "0", the two values isSelectAgreeState tells apart.
     */
    public static void changeLoginUserAgreeState(boolean isSelect){
        SharePreferenceHelper.getInstance().saveLoginUserAgreeStateForMemory(isSelect?"1":"0");
    }
    /**
     * 支付宝授权登陆
     *
     * @param activity
     */
    public static void onAlipayLoginClick(Activity activity) {
        LoginTLog.log("QuickLogin.alipayLogin");
        // The tracking event is sent before the launch, so it is recorded even when the launch
        // fails.
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Login4", "Button-AlipaySSO");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        aliPaySsoLogin(activity);
    }
    /**
     * A launch exception is caught here. The failure is logged, a NETWORK_ERROR intent goes out on
     * LocalBroadcastManager, which reaches only receivers in this app process, and a toast shows
     * the header error text.
     */
    private static void aliPaySsoLogin(Activity activity) {
        try {
            SsoLogin.launchAlipay(activity);
        } catch (Exception e) {
            LoginTLog.log("QuickLogin.onAlipayLoginClick error:" + e.toString());
            e.printStackTrace();
            Intent intent = new Intent("com.ali.user.sdk.login.NETWORK_ERROR");
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
            ViewUtil.showToast(DataProviderFactory.getApplicationContext().getString(R.string.header_error_content));
        }
    }
    /**
     * 淘宝授权登陆
     *
     * @param activity
     */
    public static void onTbLoginClick(Activity activity) {
        LoginTLog.log("QuickLogin.tbLogin");
        // Same sequence as the Alipay path, with the Button-TaoSSO control name.
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_Login4", "Button-TaoSSO");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        taoBaoSsoLogin(activity);
    }

    private static void taoBaoSsoLogin(Activity activity) {
        try {
            // launchTao also takes remote parameters from SsoLogin.getSsoRemoteParam; failures are
            // handled exactly as in aliPaySsoLogin.
            SsoLogin.launchTao(activity, SsoLogin.getSsoRemoteParam());
        } catch (Exception e) {
            LoginTLog.log("QuickLogin.onTbLoginClick error:" + e.toString());
            e.printStackTrace();
            Intent intent = new Intent("com.ali.user.sdk.login.NETWORK_ERROR");
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
            ViewUtil.showToast(DataProviderFactory.getApplicationContext().getString(R.string.header_error_content));
        }
    }
}
