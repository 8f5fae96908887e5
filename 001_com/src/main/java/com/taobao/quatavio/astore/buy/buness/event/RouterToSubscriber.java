/*
 * Navigates to the URL given as the event's first parameter: it URL-decodes the value as UTF-8 and
 * opens it through NavUtil, but only when the context is an Activity.
 */
package com.taobao.quatavio.astore.buy.buness.event;

import android.app.Activity;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.taobao.quatavio.astore.buy.buness.subscriber.MJBaseSubscriber;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.MJLogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class RouterToSubscriber extends MJBaseSubscriber {

    @Override
    protected void onHandleEvent(@Nullable BaseEvent baseEvent) {
        super.onHandleEvent(baseEvent);
        try {
            ArrayList<String> eventParams = (ArrayList<String>) baseEvent.getEventParams();
            // String.valueOf turns a null first element into "null"; a null or empty parameter
            // list throws and is logged below.
            String url =String.valueOf(eventParams.get(0));
            if (mContext != null && mContext instanceof Activity) {
                try {
                    // If decoding fails, the undecoded url is used.
                    url=URLDecoder.decode(url,"UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                }
                NavUtil.startWithUrl(mContext, url);
            }
        } catch (Exception e) {
            MJLogUtil.logE("MJBaseSubscriber", e.getMessage());
        }
    }
}
