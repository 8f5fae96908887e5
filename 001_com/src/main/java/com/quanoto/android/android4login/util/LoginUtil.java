package com.quanoto.android.android4login.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.android4login.LoginApplication;
import com.quanoto.android.android4login.model.AccountInfoModel;

/**
 * What the login module keeps on the device: the last phone number typed, the signed-in account
 * (as JSON) and how the last login was made.
 */
public final class LoginUtil {

    private static final String PREF_NAME = "login_account";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_ACCOUNT_INFO = "account_info";
    private static final String KEY_LOGIN_TYPE = "login_type";

    private LoginUtil() {
    }

    private static SharedPreferences prefs() {
        return LoginApplication.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The phone number last used to log in, or "". */
    public static String getAccount() {
        return prefs().getString(KEY_ACCOUNT, "");
    }

    public static void saveAccount(String account) {
        prefs().edit().putString(KEY_ACCOUNT, account).apply();
    }

    /** The stored account, or null when none is stored or it cannot be read. */
    public static AccountInfoModel getAccountInfo() {
        String json = prefs().getString(KEY_ACCOUNT_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, AccountInfoModel.class);
        } catch (Exception e) {
            LoginLogger.e("Read account info failed", e);
            return null;
        }
    }

    /** Stores the account; null removes it. */
    public static void saveAccountInfo(AccountInfoModel accountInfoModel) {
        if (accountInfoModel == null) {
            prefs().edit().remove(KEY_ACCOUNT_INFO).apply();
        } else {
            prefs().edit().putString(KEY_ACCOUNT_INFO, JSON.toJSONString(accountInfoModel)).apply();
        }
    }

    public static String getLoginType() {
        return prefs().getString(KEY_LOGIN_TYPE, "");
    }

    public static void saveLoginType(String type) {
        prefs().edit().putString(KEY_LOGIN_TYPE, type).apply();
    }
}
