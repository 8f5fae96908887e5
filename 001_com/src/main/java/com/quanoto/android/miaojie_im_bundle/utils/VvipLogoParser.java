/*
 * Maps a role string to a badge drawable resource and tests role strings against the MANAGER, VVIP
 * and STORE_SUPPORT_STAFF constants. The no-argument isManagerOrStaff reads the current user's
 * role through UserManager.
 */
package com.quanoto.android.miaojie_im_bundle.utils;

import android.text.TextUtils;

import com.quanoto.android.abilityidl.ability.UserAccountUser;
import com.quanoto.android.miaojie_im_bundle.R;

public class VvipLogoParser {
    private static String MANAGER = "MANAGER";
    private static String VVIP = "VVIP";
    private static String STORE_SUPPORT_STAFF = "STORE_SUPPORT_STAFF";

    /**
     * Returns -1 for an empty or unrecognized role, and matching is exact and case-sensitive. VVIP
     * and MANAGER pick a separate drawable when isOwnMsg is true, while STORE_SUPPORT_STAFF uses
     * one drawable either way.
     */
    public static int parseVvipLogo(String role, boolean isOwnMsg) {
        if (TextUtils.isEmpty(role)) {
            return -1;
        }
        if (role.equals(STORE_SUPPORT_STAFF)) {
            return R.drawable.ic_jl_vvip_manager;
        } else if (role.equals(VVIP)) {
            if (isOwnMsg) {
                return R.drawable.ic_vvip_own;
            } else  {
                return R.drawable.ic_vvip;
            }
        } else if (role.equals(MANAGER)) {
            if (isOwnMsg) {
                return R.drawable.ic_jl_vvip_own;
            } else {
                return R.drawable.ic_jl_vvip;
            }
        } else {
            return -1;
        }
    }

    public static boolean isManagerOrStaff(String logoType)
    {
        if (TextUtils.isEmpty(logoType)) {
            return false;
        }
        return TextUtils.equals(logoType,MANAGER)||TextUtils.equals(logoType,STORE_SUPPORT_STAFF);
    }

    public static boolean isManagerOrStaff() {
        UserAccountUser userInfo = UserManager.getUserInfo();
        // A missing user maps to an empty role, which isManagerOrStaff(String) reports as false.
        String myLogoType = userInfo!=null? userInfo.vvipCorrelationRoleType:"";
        return isManagerOrStaff(myLogoType);
    }

    public static boolean isVvip(String logoType) {
        if (TextUtils.isEmpty(logoType)) {
            return false;
        }
        return TextUtils.equals(logoType,VVIP);

    }


}
