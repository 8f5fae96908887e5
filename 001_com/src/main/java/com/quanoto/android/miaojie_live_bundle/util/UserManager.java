/*
 * Reads the current user's id, display name or logo URL from MegaUser, returning an empty string
 * when there is no user data or the field is empty.
 */
package com.quanoto.android.miaojie_live_bundle.util;

import android.text.TextUtils;

import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;

public class UserManager {

    public static String getUserId() {
        // Each getter fetches the user again on every call; the data is cast to UserAccountUser,
        // so data of any other type throws ClassCastException.
        UserAccountUser userInfo = (UserAccountUser) MegaUser.createInstance().getUser().getData();
        if(userInfo != null && !TextUtils.isEmpty(userInfo.userId)){
            return userInfo.userId;
        }
        return "";
    }

    public static String getUserDisplayName() {
        UserAccountUser userInfo = (UserAccountUser) MegaUser.createInstance().getUser().getData();
        if(userInfo != null && !TextUtils.isEmpty(userInfo.displayName)){
            return userInfo.displayName;
        }
        return "";
    }

    public static String getUserLogoUrl() {
        UserAccountUser userInfo = (UserAccountUser) MegaUser.createInstance().getUser().getData();
        if(userInfo != null && !TextUtils.isEmpty(userInfo.logoUrl)){
            return userInfo.logoUrl;
        }
        return "";
    }
}
