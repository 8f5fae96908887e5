/*
 * Reads the current account's tbUserId from a new MegaUser instance, returning an empty string
 * instead of null when the data is missing, empty or not a UserAccountUser, or when any exception
 * is thrown.
 */
package com.quanoto.android.megability_qt.utils;

import android.text.TextUtils;

import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;

public class UserManager {

    public static String getTbUserId() {
        try {
            MegaUser megaUser = MegaUser.createInstance();
            UserAccountUser userAccountUser = (UserAccountUser) megaUser.getUser().getData();
            if (userAccountUser != null && !TextUtils.isEmpty(userAccountUser.tbUserId)) {
                return userAccountUser.tbUserId;
            }
        } catch (Exception ex) {
            return "";
        }

        return "";
    }
}
