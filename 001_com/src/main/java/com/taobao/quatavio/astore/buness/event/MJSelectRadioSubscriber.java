/*
 * Applies the same rules as the checkbox subscriber to a radio control. On each event, the current
 * isChecked() value is stored as a string in "radioCtrl.isSelect". The first event parameter then
 * picks the path: an async data request when it is true, and a layout refresh otherwise.
 */
package com.taobao.quatavio.astore.buness.event;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.astore.buness.subscriber.MJCheckBoxBaseSubscriber;
import com.taobao.quatavio.utils.LogUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class MJSelectRadioSubscriber extends MJCheckBoxBaseSubscriber{
    /**
     * An empty parameter list counts as true and an empty first value as false; any other value is
     * true only if it equals "true" ignoring case, so "False" or "1" give false.
     */
    private boolean getTrigger(BaseEvent event){
         ArrayList<Object> data = (ArrayList<Object>) event.getEventParams();
         if (data!=null&&data.size()>0){
             String trigger = (String) data.get(0);
             if (TextUtils.isEmpty(trigger)){
                 return  false;
             } else {
                 if (trigger.equalsIgnoreCase("true")){
                     return  true;
                 } else {
                     return false;
                 }
             }
         } else {
             return  true;
         }
     }
    private void setComponentData(boolean isSelect){
        if (mComponent!=null&&mComponent.getFields()!=null){
            // Parsing the field's text yields a new JSONObject, which is put back over the old
            // value rather than edited in place.
            JSONObject viewObject =  (JSONObject) JSON.parseObject((String.valueOf(mComponent.getFields().get("radioCtrl"))));
            viewObject.put("isSelect",String.valueOf(isSelect));
            mComponent.getFields().put("radioCtrl",viewObject);
        }
    }

    private void setViewStatus(){
        boolean isSelect = isChecked();
        setComponentData(isSelect);
    }

    @Override
    public void onHandleEvent(@Nullable BaseEvent event) {
        super.onHandleEvent(event);
        try {
            // The selection is stored before any sync or refresh, so both paths use it.
            setViewStatus();
            boolean trigger = getTrigger(event);
            if (trigger){
                event.getHaloSDK().getDataManager().async(mComponent,event,true);
            } else {
                resfreshLayout();
            }
        } catch (Exception e) {
            LogUtil.logE("BaseSubscriber", e.getMessage());
        }
    }
}
