/*
 * Handles a routing event by taking the first event param as a URL, URL-decoding it as UTF-8 and
 * opening it with NavUtil. It does this only when the context is an Activity. A URL that fails to
 * decode is opened as given, and any other error is logged.
 */
package com.taobao.quatavio.astore.buness.event;

import android.app.Activity;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.taobao.quatavio.astore.buness.subscriber.MJBaseSubscriber;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class RouterToSubscriber extends MJBaseSubscriber {
    @Override
    public void onHandleEvent(@Nullable BaseEvent baseEvent) {
        super.onHandleEvent(baseEvent);
        try{
            ArrayList params = (ArrayList) baseEvent.getEventParams();
            // String.valueOf accepts any param type, so a null first param becomes "null" rather
            // than throwing.
            String targetUrl = String.valueOf(params.get(0));

            if(mContext != null && mContext instanceof Activity){
                //这里需要解码
                try {
                    targetUrl = URLDecoder.decode(targetUrl, "UTF-8");
                }catch (UnsupportedEncodingException | IllegalArgumentException e){
                }
                NavUtil.startWithUrl(mContext, targetUrl);
            }
        }catch(Exception e){
            LogUtil.logE("BaseSubscriber", e.getMessage());
        }
    }

}
