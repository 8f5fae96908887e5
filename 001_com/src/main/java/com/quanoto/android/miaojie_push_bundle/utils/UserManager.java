/*
 * Reads the signed-in account through MegaUser and returns its user id, user record or guider
 * record. Any exception, including a failed cast, is swallowed and becomes an empty string or
 * null.
 */
package com.quanoto.android.miaojie_push_bundle.utils;

import android.text.TextUtils;

import com.quanoto.android.abilityidl.ability.UserAccountGuider;
import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;

public class UserManager {

    /**
     * Returns the id only when a record exists and its id is non-empty; otherwise, or on
     * exception, it returns an empty string, not null.
     */
    public static String getUserId() {
        try {
            UserAccountUser data = (UserAccountUser) MegaUser.createInstance().getUser().getData();
            if (data != null && !TextUtils.isEmpty(data.userId)) {
                return data.userId;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static UserAccountUser getUserInfo() {
        try {
            return (UserAccountUser) MegaUser.createInstance().getUser().getData();
        } catch (Exception ignored) {
            return null;
        }
    }

    public static UserAccountGuider getGuider() {
        try {
            return (UserAccountGuider) MegaUser.createInstance().getGuider().getData();
        } catch (Exception ignored) {
            return null;
        }
    }
}
