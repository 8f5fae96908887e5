/*
 * Repackages an event for the H5 side: the first two event parameters become the "action" and
 * "data" fields of a fastjson object, whose JSON text is posted as an H5MsgEvent on the default
 * EventBus. A null parameter list, or one with fewer than two elements, throws inside the try and
 * is only logged.
 */
package com.taobao.quatavio.astore.buy.buness.event;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.astore.buy.buness.subscriber.MJBaseSubscriber;
import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.utils.MJLogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class BrodcastTransferSubscriber extends MJBaseSubscriber{
    @Override
    protected void onHandleEvent(@Nullable BaseEvent rawEvent) {
        super.onHandleEvent(rawEvent);
        try {
            ArrayList arrayList = (ArrayList) rawEvent.getEventParams();

            // String.valueOf turns any element, including null, into text, so the check below only
            // drops elements whose text is empty.
            String action = String.valueOf(arrayList.get(0));
            String data = String.valueOf(arrayList.get(1));

            if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(data)){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action",action);
                jsonObject.put("data",data);
                EventBus.getDefault().post(new H5MsgEvent(jsonObject.toJSONString()));
            }
        }catch (Exception e){
            MJLogUtil.logE("MJBaseSubscriber", e.getMessage());
        }
    }
}
