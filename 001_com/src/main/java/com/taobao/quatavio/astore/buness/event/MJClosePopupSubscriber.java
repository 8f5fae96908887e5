/*
 * Closes a popup by id: the first event parameter is read as a string and passed, together with
 * the SDK, to PopupWindowsMap's dismiss. An empty id does nothing, and a null event or a
 * non-string parameter is caught and logged.
 */
package com.taobao.quatavio.astore.buness.event;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.taobao.quatavio.astore.buness.event.util.PopupWindowsMap;
import com.taobao.quatavio.astore.buness.subscriber.MJBaseSubscriber;
import com.taobao.quatavio.utils.LogUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class MJClosePopupSubscriber extends MJBaseSubscriber {

    @Override
    public void onHandleEvent(@Nullable BaseEvent event) {
        super.onHandleEvent(event);
        try {
            ArrayList eventParams= (ArrayList) event.getEventParams();
            String id= (String) eventParams.get(0);
            if(!TextUtils.isEmpty(id)){
                PopupWindowsMap.getInstance().dismiss(id,mHaloSDK);
            }
        }catch (Exception e){
            LogUtil.logE("BaseSubscriber",e.getMessage());
        }
    }
}
