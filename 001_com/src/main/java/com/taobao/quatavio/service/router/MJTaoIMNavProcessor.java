/*
 * Hooks into Nav as a redirect preprocessor to take over chat-related links. For each navigation,
 * it inspects the intent's URI after a scheme is added. Forwarding links go to the friends list,
 * chat layer links open a chat through IMRouter using ids from the intent extras, and push or
 * miaojie links are restarted through NavUtil. beforeNavTo returns false for links handled here
 * and true for all others.
 */
package com.taobao.quatavio.service.router;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.quatavio.aliweex.utils.URLUtil;
import com.taobao.quatavio.nav.NavUtil;

/**
 * 聊天消息处理类
 * 如果发现链接是标准的tao im消息链接则进行处理
 */
public class MJTaoIMNavProcessor implements Nav.RedirectNavPreprocessor {

    private String getQueryParameterOrNull(Uri uri, String key) {
        try {
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 拦截参考轮廓：
     *    1.如果是tao im的消息链接，拦截并自行跳转
     *    2.如果不是tao im消息链接， 不拦截
     * @return 是否拦截消息
     */
    private boolean isIntercepterIMUrl(Nav nav, Intent intent){
        if(intent == null)return false;
        Uri uri = intent.getData();
        if(uri == null)return false;
        uri = URLUtil.addScheme(uri);

        if(uri == null || TextUtils.isEmpty(uri.toString()))
            return false;


        if(uri.toString().contains("m.taobao.com/go/forwardingSend.htm")){
            // Extras from the original intent are passed on to the friends list page.
            String jumpTarget = "https://www.miaostreet.com/im/friends/list?" + "sfmk" + "=" + "1";
            NavUtil.startWithUrl(nav.getContext(), jumpTarget, intent.getExtras());
            return true;
        }
        // Exact, case-insensitive match for both http and https, so any query string prevents a
        // match. That is why the ids come from the intent extras.
        if(uri.toString().equalsIgnoreCase("http://tb.cn/n/im/chatlayer") || uri.toString().equalsIgnoreCase("https://tb.cn/n/im/chatlayer")){
            //获取到intent中的参数

            String targetId = intent.getStringExtra("targetId");
            String bizType = intent.getStringExtra("bizType");
            String targetType = intent.getStringExtra("targetType");
            IMRouter.openChat(nav.getContext(), targetId, targetType, bizType,null);
            return true;
        }else if(uri.toString().contains("pushType=3") || uri.toString().contains("miaojie:")){
            NavUtil.startWithUrl(nav.getContext(), uri.toString());
            return true;
        }
        return false;
    }

    /**
     * 忽略intent版本
     */
    @Override
    public boolean beforeNavTo(Intent intent) {
        // The intent-only overload always returns true.
        return true;
    }

    @Override
    public boolean beforeNavTo(Nav nav, Intent intent) {
        // Inverts the result, returning false only when this processor has already navigated to
        // the link itself.
        return !isIntercepterIMUrl(nav, intent);
    }
}
