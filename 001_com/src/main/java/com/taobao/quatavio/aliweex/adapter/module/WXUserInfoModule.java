/*
 * Gathers the signed-in user's profile from PersonalModel and the last location from LocationUtils
 * into one org.json object. The JS method returns it as a string through the page's callback.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.utils.gaode.LocationUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.json.JSONException;
import org.json.JSONObject;

public class WXUserInfoModule extends WXModule {

    @JSMethod
    public void getUserInfo(JSCallback callback){
        callback.invoke(getUserInfo().toString());
    }

    /** The signed-in user's info and the last known location, as the page receives them. */
    public static JSONObject getUserInfo() {
        JSONObject data = new JSONObject();
        try {
            // org.json removes a key whose value is null, so any getter that returns null leaves
            // its field out of the result instead of showing null.
            data.put("lat",LocationUtils.getLat());
            data.put("lng",LocationUtils.getLng());

            PersonalModel personalModel = PersonalModel.getInstance();
            data.put("userId",personalModel.getTbUserId());
            data.put("nick",personalModel.getUserNick());
            data.put("freshCount", personalModel.getCountCreateFangle());
            data.put("fansCount",personalModel.getCountFans());
            data.put("attentionCount",personalModel.getCountLike());
            data.put("logoUrl", personalModel.getLogoUrl());
            data.put("mallId", personalModel.getLastVisitMallId());
            // isSeller is the string "true" or "false", not a boolean, and any sellerStatus other
            // than -1 counts as a seller.
            if(personalModel.getSellerStatus()!=-1){
                data.put("isSeller","true");
            }else {
                data.put("isSeller","false");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
