/*
 * Serves user info to Weex scripts by handing the value from the static
 * WXUserInfoModule.getUserInfo() to the script's callback.
 */
package com.taobao.quatavio.aliweex.adapter.adapter;

import android.content.Context;

import com.alibaba.aliweex.adapter.IUserModuleAdapter;
import com.taobao.quatavio.aliweex.adapter.module.WXUserInfoModule;
import com.taobao.weex.bridge.JSCallback;

public class WXUserInfoAdapter implements IUserModuleAdapter {

    @Override
    public void getUserInfo(Context context, JSCallback jsCallback) {
        // The value is sent as its toString text, so the script receives a string rather than a
        // structured object.
        jsCallback.invoke(WXUserInfoModule.getUserInfo().toString());
    }

    @Override
    public void login(Context context, JSCallback jsCallback) {
    }

    @Override
    public void logout(Context context, JSCallback jsCallback) {
    }
}
