/*
 * Closes the engine's current popup window when the event's first parameter is a non-empty String.
 * The value serves only as this guard; an empty value leaves the popup open, and a missing or
 * non-String one throws and is logged.
 */
package com.taobao.quatavio.astore.buy.buness.event;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.taobao.quatavio.astore.buy.buness.subscriber.MJBaseSubscriber;
import com.taobao.quatavio.utils.MJLogUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class MJClosePopupSubscriber extends  MJBaseSubscriber {

    @Override
    protected void onHandleEvent(@Nullable BaseEvent rawEvent) {
        super.onHandleEvent(rawEvent);
        try {
            ArrayList arrayList = (ArrayList) rawEvent.getEventParams();
            String id =  (String)arrayList.get(0);
            if (TextUtils.isEmpty(id)) return;
            mHaloEngine.closePopupWindow();
        }catch (Exception e){
            MJLogUtil.logE("MJBaseSubscriber",e.getMessage());
        }
    }
}
