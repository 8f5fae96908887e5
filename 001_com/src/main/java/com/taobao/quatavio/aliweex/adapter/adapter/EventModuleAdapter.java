/*
 * Handles Weex event-module openURL calls by starting the URL through NavUtil.
 */
package com.taobao.quatavio.aliweex.adapter.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.IEventModuleAdapter;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.weex.utils.WXLogUtils;

/**
 * Weex event模块的openURL适配，交给NavUtil跳转
 */
public class EventModuleAdapter implements IEventModuleAdapter{

    private static final String TAG = "EventModuleAdapter";

    @Override
    public void openURL(Context context, String url) {
        WXLogUtils.d(TAG, "openURL: " + url);
        // A null or empty URL is only logged and nothing is opened.
        if(!TextUtils.isEmpty(url)) {
            NavUtil.startWithUrl(context, url);
        }
    }
}
