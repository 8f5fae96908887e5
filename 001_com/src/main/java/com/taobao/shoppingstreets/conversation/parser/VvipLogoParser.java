/*
 * Maps a message sender's role string to a badge drawable and answers role checks by comparing
 * against three fixed role codes. Null or empty roles never match and get no badge. The
 * no-argument role check reads the current user's relation from the PersonalModel singleton and
 * passes it to the string version.
 */
package com.taobao.shoppingstreets.conversation.parser;

import android.text.TextUtils;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.model.PersonalModel;

public class VvipLogoParser {
    private static String STORE_SUPPORT_STAFF = "STORE_SUPPORT_STAFF";//专属关注客
    private static String MANAGER = "MANAGER";//经理
    private static String VVIP = "VVIP";//vvip

    /**
     * True only for an exact, case-sensitive match of the manager or store-support-staff code.
     */
    public static boolean isManagerOrStaff(String ownRole){
        if (TextUtils.isEmpty(ownRole)){
            return false;
        }
        return TextUtils.equals(ownRole, MANAGER)||TextUtils.equals(ownRole, STORE_SUPPORT_STAFF);
    }

    public static boolean isVvip(String ownRole){
        if (TextUtils.isEmpty(ownRole)){
            return false;
        }
        return TextUtils.equals(ownRole, VVIP);
    }

    /**
     * 根据消息发送者身份确定VVIP角标
     * @param silentSenderRole 消息发送者身份
     * @return 角标资源id，无角标时为-1
     */
    public static int parseVvipLogo( String silentSenderRole,boolean isOwn){
        // -1 means no badge; it is returned for empty roles and for any role other than the three
        // codes.
        int res = -1;
        if (TextUtils.isEmpty(silentSenderRole)){
            return res;
        }

        //发言者是专属关注客
        if (silentSenderRole.equals(STORE_SUPPORT_STAFF)){
            // Staff get one badge whatever isOwn is; VVIP and manager switch to an own-message
            // variant when isOwn is true.
            res = R.drawable.ic_jl_vvip_manager;
        }
        //发言者是vvip
        else if (silentSenderRole.equals(VVIP)){
            res = isOwn?R.drawable.ic_vvip_own:R.drawable.ic_vvip;
        }
        //发言者是经理
        else if (silentSenderRole.equals(MANAGER)){
            res = isOwn?R.drawable.ic_jl_vvip_own:R.drawable.ic_jl_vvip;
        }
        return res;
    }

    public static boolean isManagerOrStaff(){
        return isManagerOrStaff(PersonalModel.getInstance().getVvipRelation());
    }

}
