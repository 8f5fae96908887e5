/*
 * Turns user-info models from a batch user query into message SDK Profile objects. parser copies
 * nick, avatar, gender and display name from one model, stamps both modify time and server time
 * with the current clock, and writes ext entries for account identity, store name and a VVIP logo
 * value. parserList walks a list, finds each model's ProfileParam by the value of
 * getUnBase64TbUserId, and passes the pair to parser.
 */
package com.taobao.quatavio.service.point;

import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.shoppingstreets.conversation.parser.VvipLogoParser;
import com.taobao.quatavio.service.busness.MtopTaobaoTaojieBatchQueryUserInfoResponseDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConversationUserInfoParser{

    public static final String ACCOUNT_IDENTITY_KEY = "im_account_identity_key";
    public static final String ACCOUNT_IDENTITY_COUNTER = "1";
    public static final String STORE_NAME_KEY = "STORE_NAME_KEY";
    public static final String VVIP_NAME_KEY = "VVIP_NAME_KEY";

    public static Profile parser(MtopTaobaoTaojieBatchQueryUserInfoResponseDataModel dataModel,ProfileParam param){
        Profile profile = new Profile();
        // Nick and display name both come from getUnBase64TjNick, so the two always hold the same
        // text.
        profile.setNick(dataModel.getUnBase64TjNick());
        profile.setAvatarURL(dataModel.logoUrl);
        profile.setModifyTime(System.currentTimeMillis());
        profile.setServerTime(System.currentTimeMillis());
        profile.setGender(String.valueOf(dataModel.sex));
        profile.setDisplayName(dataModel.getUnBase64TjNick());

        // The identity ext value is the literal string "1" for every profile, whatever the model
        // holds.
        profile.setExtInfoValue(ACCOUNT_IDENTITY_KEY,String.valueOf(1));

        // A null counterName leaves STORE_NAME_KEY unset; otherwise an "@" is put in front, so
        // counterName "Shop" is stored as "@Shop".
        if(dataModel.counterName != null) {
            profile.setExtInfoValue(STORE_NAME_KEY,"@" + dataModel.counterName);
        }

        String vvipRoleStr = dataModel.vvipCorrelationRoleType;
        if (vvipRoleStr != null) {
            // The value is String.valueOf of whatever parseVvipLogo returns, and it is written
            // only when a role type string is present.
            profile.setExtInfoValue(VVIP_NAME_KEY,
                    String.valueOf(VvipLogoParser.parseVvipLogo(vvipRoleStr, dataModel.vvipMaintainOwnRelateion)));
        }


        // With a null param, bizType and target stay unset on the returned profile.
        if (param != null){
            profile.setBizType(param.getBizType());
            profile.setTarget(param.getTarget());
        }
        return profile;
    }

    public static List<Profile> parserList(List<MtopTaobaoTaojieBatchQueryUserInfoResponseDataModel> list, Map<String, ProfileParam> paramMap){
        List<Profile> profileList = new ArrayList<>();
        // The list must be non-null; the output keeps the input order.
        for (MtopTaobaoTaojieBatchQueryUserInfoResponseDataModel dataModel :list){
            ProfileParam param = null;
            // A model whose id is not a key in paramMap, or a null paramMap, gives a null param,
            // and parser still builds the profile.
            if (paramMap != null && paramMap.containsKey(dataModel.getUnBase64TbUserId())) {
                param = paramMap.get(dataModel.getUnBase64TbUserId());
            }
            Profile profile = parser(dataModel,param);
            if (profile == null) {
                continue;
            }
            profileList.add(profile);
        }
        return profileList;
    }
}
