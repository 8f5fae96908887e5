/*
 * Handles JSON messages from the web layer that carry an action and a data string, turning two
 * known actions into native steps. A bind success posts BindMemberSuccessEvent and may close the
 * current screen. A logout starts the login service's logout, whose callback clears user state,
 * and also posts ChangeAccountEvent. Other actions are ignored, and any exception is caught and
 * printed.
 */
package com.taobao.quatavio.manager;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.eventbus.BindMemberSuccessEvent;
import com.taobao.shoppingstreets.eventbus.ChangeAccountEvent;
import com.taobao.quatavio.helper.MainInitHelper;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.shoppingstreets.service.LoginCallBack;
import com.taobao.shoppingstreets.service.LoginService;
import com.taobao.quatavio.service.MiaojieLogin;

import de.greenrobot.event.EventBus;

/**
 * 拦截原生想发给h5的广播
 *
 */
public class WXBroadcastInterceptor {

    public static void handleMessage(final Context context, H5MsgEvent h5Event, String instanceId){

        try {
            JSONObject msg = JSON.parseObject(h5Event.data);
            String action = msg.getString("action");
            String data = msg.getString("data");
            // A missing action makes the string switch throw a NullPointerException, which the
            // catch below absorbs.
            switch (action){
                case "member_bind_bindSuccess":
                    BindMemberSuccessEvent bindMemberSuccessEvent = new BindMemberSuccessEvent();
                    EventBus.getDefault().post(bindMemberSuccessEvent);
                    if(data != null){
                        JSONObject dataJson = JSON.parseObject(data);
                        // The screen closes only when the instanceId inside data matches this
                        // page's id, ignoring case; context must be an Activity for the cast to
                        // succeed.
                        if(instanceId != null && instanceId.equalsIgnoreCase(dataJson.getString("instanceId"))){
                            ((Activity)context).finish();
                        }
                    }
                    break;
                case "member_bind_logout":
                    // Logout runs asynchronously, and user info is cleared and the welcome screen
                    // shown only when context is a BaseActivity.
                    MiaojieLogin.logout(new LoginCallBack() {
                        @Override
                        public void onLogout() {
                            if(context instanceof BaseActivity ){

                                LoginService.getInstance().clearUserInfo();
                                BaseActivity.switchtoWelcome((BaseActivity) context);
                                MainInitHelper.getInstance().setHasSendAccsSuccess(false);

                            }
                        }
                    });
                    // Posted right after logout starts, without waiting for onLogout.
                    ChangeAccountEvent changeAccountEvent = new ChangeAccountEvent();
                    EventBus.getDefault().post(changeAccountEvent);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
