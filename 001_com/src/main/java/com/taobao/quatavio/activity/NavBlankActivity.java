/*
 * Acts as a routing step with no screen of its own: it opens a chat from intent data and then
 * closes. onCreate first passes the intent to ImNavUrls.handleChatIntent.
 * openChatWindowIfNecessary then reads the target user, business type and item id extras, along
 * with extra URL parameters, and opens a group chat or a private chat through IMRouter.
 */
package com.taobao.quatavio.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.nav.ImNavUrls;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.service.feature.MJEventFeature;
import com.taobao.quatavio.service.router.IMRouter;

import java.util.HashMap;
import java.util.Map;

public class NavBlankActivity extends FragmentActivity {

    public static final String CHAT_TARGET_USERID = "chat_target_userid";
    public static final String CHAT_TARGET_BIZTYPE = "chat_target_bizType";
    public static final String CHAT_TARGET_ITEMID = "chat_target_itemId";


    private void openChatWindowIfNecessary(){
        try {
            String targetId = getIntent().getStringExtra(CHAT_TARGET_USERID);
            String bizType = getIntent().getStringExtra(CHAT_TARGET_BIZTYPE);
            String itemId =  getIntent().getStringExtra(CHAT_TARGET_ITEMID);
            String ext = null;
            String entrance = null;

            // A missing data URI throws here. The empty catch leaves ext and entrance null, so
            // they are simply left out of the parameters.
            try {
                ext = getIntent().getData().getQueryParameter(MJEventFeature.CUSTOM_ARGS_EXT);
                entrance = getIntent().getData().getQueryParameter(MJEventFeature.CUSTOM_ARGS_ENTRANCE);
            }catch (Exception e){}

            String channel = (String) NavUtil.getParamFromUrlIntent(getIntent()).get("channel");
            // Only non-empty values are added, so a null channel or a blank item id never reaches
            // the router as a key.
            Map<String,String> extraParams = new HashMap<>();
            if(!TextUtils.isEmpty(itemId)){
                extraParams.put("itemId",itemId);
            }
            if(!TextUtils.isEmpty(channel)){
                extraParams.put("channel",channel);
            }
            if(!TextUtils.isEmpty(ext)){
                extraParams.put(MJEventFeature.CUSTOM_ARGS_EXT,ext);
            }
            if(!TextUtils.isEmpty(entrance)){
                extraParams.put(MJEventFeature.CUSTOM_ARGS_ENTRANCE,entrance);
            }
            // Any non-empty business type selects a group chat. Otherwise the target id opens a
            // private chat.
            if(!TextUtils.isEmpty(bizType)){
                IMRouter.openGroupChat(this, targetId, bizType,extraParams);
            }else {
                IMRouter.openPrivateChat(this, targetId,extraParams);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs whether or not opening the chat threw, so this routing activity always closes
        // itself.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImNavUrls.handleChatIntent(getIntent());
        openChatWindowIfNecessary();
    }
}
