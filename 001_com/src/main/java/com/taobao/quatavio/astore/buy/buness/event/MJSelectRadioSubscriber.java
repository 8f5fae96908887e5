/*
 * Writes the current checked state into the component's radioCtrl entry as isSelect, then,
 * depending on the event's first parameter, sends the event through the engine or just refreshes
 * the layout.
 */
package com.taobao.quatavio.astore.buy.buness.event;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.astore.buy.buness.subscriber.MJCheckBoxBaseSubscriber;
import com.taobao.quatavio.utils.MJLogUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class MJSelectRadioSubscriber extends MJCheckBoxBaseSubscriber {

    /**
     * With no parameters this returns true; otherwise it is true only when the first parameter
     * equals "true" ignoring case, so "" or "no" give false.
     */
    private boolean getTrigger(BaseEvent event) {
        boolean result = true;
        ArrayList<String> params = (ArrayList<String>) event.getEventParams();
        if (params != null && params.size() > 0) {
            String selectTitle = params.get(0);
            if (TextUtils.isEmpty(selectTitle)) {
                result = false;
            } else {
                result = selectTitle.equalsIgnoreCase("true");
            }
        }
        return result;
    }

    private void setComponentData(boolean checked) {
        if (mComponent != null && mComponent.getFields() != null) {
            // The stored radioCtrl value is turned into text and parsed again, and the updated
            // object is put back under the same key with isSelect as a string.
            JSONObject jsonObject = JSON.parseObject(String.valueOf(mComponent.getFields().get("radioCtrl")));
            jsonObject.put("isSelect", String.valueOf(checked));
            mComponent.getFields().put("radioCtrl", jsonObject);
        }
    }

    private void setViewStatus() {
        setComponentData(isChecked());
    }

    @Override
    protected void onHandleEvent(@Nullable BaseEvent baseEvent) {
        super.onHandleEvent(baseEvent);
        try {
            // Done first so the selection is already in the component whichever branch follows.
            setViewStatus();
            if (getTrigger(baseEvent)) {
                baseEvent.getHaloEngine().async(mComponent, baseEvent, true);
            } else {
                resfreshLayout();
            }

        } catch (Exception e) {
            MJLogUtil.logE("MJCheckBoxBaseSubscribe", e.getMessage());
        }
    }
}
