/*
 * Answers questions about the signed-in account by reading login state, user and guider records
 * from the MegaUser instance. Any exception becomes a neutral result: false, an empty string or
 * null. The role checks build on each other: isGuider and isNotIntimeGuider read the guider
 * record, isVvipStaff delegates to VvipLogoParser, and openWorkingStatusChangeAble combines the
 * last two.
 */
package com.quanoto.android.miaojie_im_bundle.utils;

import android.text.TextUtils;

import com.quanoto.android.abilityidl.ability.UserAccountGuider;
import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;

public class UserManager {
    public static boolean isLogin() {
        boolean result = false;
        try {
            // Boolean.TRUE.equals treats a null data value as not logged in.
            result = Boolean.TRUE.equals(MegaUser.createInstance().isLogin().getData());
        } catch (Exception e) {
        }
        return result;
    }

    public static String getUserId() {
        String result = "";
        try {
            UserAccountUser data = MegaUser.createInstance().getUser().getData();
            if (data != null && !TextUtils.isEmpty(data.userId)) {
                result = data.userId;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static UserAccountUser getUserInfo() {
        try {
            return MegaUser.createInstance().getUser().getData();
        } catch (Exception e) {

        }
        return null;
    }

    public static UserAccountGuider getGuider() {
        try {
            return MegaUser.createInstance().getGuider().getData();
        } catch (Exception e) {

        }
        return null;
    }

    public static boolean isSeller() {
        boolean result = false;
        try {
            UserAccountUser userAccountUser = MegaUser.createInstance().getUser().getData();
            if (userAccountUser != null && null != userAccountUser.sellerInfo) {
                // Only a seller status of "0" or "1" counts as a seller; any other status, or a
                // null one, gives false.
                if ("0".equals(userAccountUser.sellerInfo.status) || "1".equals(userAccountUser.sellerInfo.status)) {
                    result = true;
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    public static boolean isGuider() {
        final UserAccountGuider guider = getGuider();
        if (guider != null) {
            return !TextUtils.isEmpty(guider.guiderId);
        }
        return false;
    }

    public static boolean isNotIntimeGuider() {
        final UserAccountGuider guider = getGuider();
        if (guider != null) {
            // True only for a guider with a non-empty id whose notIntimeGuider flag is not exactly
            // the string "true".
            return !"true".equals(guider.notIntimeGuider) && !TextUtils.isEmpty(guider.guiderId);
        }
        return false;
    }

    /**
     * Returns false whenever openWorkingStatus is false. Otherwise it is true for a guider passing
     * isNotIntimeGuider or for a user with a manager or staff role per isVvipStaff.
     */
    public static boolean openWorkingStatusChangeAble(boolean openWorkingStatus) {
        if (openWorkingStatus) {
            return UserManager.isNotIntimeGuider() || UserManager.isVvipStaff();
        } else {
            return false;
        }
    }

    public static boolean isVvipStaff() {
            return  VvipLogoParser.isManagerOrStaff();
    }
}
