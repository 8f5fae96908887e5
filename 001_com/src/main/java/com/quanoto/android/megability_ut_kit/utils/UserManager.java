/*
 * Exposes the signed-in user's id and login state as strings built on MegaUser: "" for no id, and
 * "0" or "1" for login.
 */
package com.quanoto.android.megability_ut_kit.utils;

import android.text.TextUtils;

import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;

public class UserManager {
    public static String getUserId() {
        try {
            // Any exception here, such as a failed cast, yields "".
            UserAccountUser userData = (UserAccountUser) MegaUser.createInstance().getUser().getData();
            if (userData != null && !TextUtils.isEmpty(userData.userId)) {
                return userData.userId;
            }
        } catch (Exception e) {

        }
        return "";
    }

    public static String isLogin() {
        // A missing id already means "0". Otherwise only an explicit Boolean.FALSE gives "0", so a
        // null login result still counts as logged in.
        if (TextUtils.isEmpty(getUserId())) return "0";
        if (Boolean.FALSE.equals(MegaUser.createInstance().isLogin().getData())) return "0";
        return "1";
    }
}
