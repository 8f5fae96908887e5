/*
 * Returns the current user's id from MegaUser's user data, falling back to an empty string when
 * the data is missing, has an empty id, or throws.
 */
package com.quanoto.android.startup.promotionpopup.util;

import android.text.TextUtils;

import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;

public class UserManager {
    public static String getUserId() {
        try {
            // Any exception from the lookup or the cast is printed and ends in the empty-string
            // fallback, so callers must treat "" as the no-user value.
            UserAccountUser mtopUser = (UserAccountUser) MegaUser.createInstance().getUser().getData();
            if (mtopUser != null && !TextUtils.isEmpty(mtopUser.userId)) {
                return mtopUser.userId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
