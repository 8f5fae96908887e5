/*
 * Starts an IM chat with one user: it builds the request, merges the caller's extra data, marks
 * whether this is the first conversation with that user, and sends it.
 */
package com.taobao.quatavio.business;

import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.db.SharePreferenceHelper;

public class InitiateImChatBusiness extends MTopBusiness{
    public InitiateImChatBusiness(){
        super(true, false,null);
    }

    /**
     * getExt returns the request's own JSONObject, so putAll writes straight into the request.
     * setFirstOpenWindow runs after the merge, so a "firstOpenWindow" key passed in ext is
     * overwritten by the stored preference.
     */
    public void quetyStatus(String toUserId, String entranceUrl,JSONObject ext){
        InitiateImChatRequest request = new InitiateImChatRequest();
        request.setToUserId(toUserId);
        request.setEntrance(entranceUrl);

        JSONObject jsonObject = request.getExt();
        if (jsonObject!=null && ext!=null){
            jsonObject.putAll(ext);
        }
        request.setFirstOpenWindow(SharePreferenceHelper.getInstance().isFirstStartConversation(toUserId));

        startRequest(request, QueryImUserResponse.class);
    }
}
