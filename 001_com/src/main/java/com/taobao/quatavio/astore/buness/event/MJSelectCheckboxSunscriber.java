/*
 * Syncs a checkbox's checked state into its component's data and then either requests fresh data
 * or only redraws. Each event first copies isChecked() into the "isSelect" entry of the
 * "radioCtrl" field. getTrigger then reads the first event parameter to choose the path: the data
 * manager's async call when it is true, or resfreshLayout when it is false.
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

public class MJSelectCheckboxSunscriber extends MJCheckBoxBaseSubscriber{
     /**
      * With no parameters it returns true, with an empty first parameter false, and otherwise true
      * only for "true" in any case. For example, [] gives true, [""] gives false, ["TRUE"] gives
      * true and ["no"] gives false.
      */
     private boolean getTrigger(BaseEvent event){
         ArrayList<Object> data = (ArrayList<Object>) event.getEventParams();
         if (data!=null&&data.size()>0){
             // A first parameter that is not a String throws ClassCastException, which
             // onHandleEvent catches and logs.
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
     //将选中状态写回组件的 radioCtrl 字段
     private void setComponentData(boolean isSelect){
         if (mComponent!=null&&mComponent.getFields()!=null){
             // The stored value is turned into text and parsed into a new object, which then
             // replaces the field; isSelect is stored as the string "true" or "false".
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
            // The state is written before the branch, so both the sync and the redraw see the
            // current selection.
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
