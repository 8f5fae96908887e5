/*
 * Copies the current checked state into the component's radioCtrl data as isSelect, then either
 * runs an engine request or only refreshes the layout, as the event's first parameter decides.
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

public class MJSelectCheckboxSunscriber extends MJCheckBoxBaseSubscriber {
    /**
     * True when there are no parameters or the first one is "true" in any case; an empty first
     * parameter or any other text gives false, e.g. ["false"] leads to a layout refresh only.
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
            // radioCtrl is read through its string form and parsed; isSelect is stored as the text
            // "true" or "false", and the new object replaces the old entry.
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
            // The state is written before the branch, so both the engine request and the refresh
            // see it.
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
