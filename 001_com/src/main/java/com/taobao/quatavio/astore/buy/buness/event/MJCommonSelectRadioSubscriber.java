/*
 * Handles a tap on one payment-mode radio. The first event parameter gives an index into the
 * component's "modeList" field. That entry's radioCtrl.isSelect is set to the checkbox state and
 * stored back, before either the engine's async call or a plain layout refresh. The static
 * payWayUt separately scans the engine's body components to report the currently selected payment
 * mode.
 */
package com.taobao.quatavio.astore.buy.buness.event;

import android.text.TextUtils;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.astore.buy.buness.subscriber.MJCheckBoxBaseSubscriber;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MJCommonSelectRadioSubscriber extends MJCheckBoxBaseSubscriber{

    /**
     * A parameter list that is null or has fewer than two elements means true here, so the engine
     * call is the default; a second element that is empty or not "true" ignoring case gives false,
     * and a non-String one is caught and gives false.
     */
    private boolean getTrigger(BaseEvent rawEvent) {
       try {
           ArrayList arrayList = (ArrayList) rawEvent.getEventParams();
           if (arrayList != null && arrayList.size() >= 2) {
               String isTrigger = (String) arrayList.get(1);
               if (TextUtils.isEmpty(isTrigger)) {
                   return false;
               }
               return isTrigger.equalsIgnoreCase("true");
           }
           return true;
       }catch (Exception e){
          e.printStackTrace();
       }
        return false;
    }

    /**
     * Accepts the index as a String or a Long; a Long outside int range throws here and is logged
     * by onHandleEvent. Any other type, such as Integer, or unparsable text yields
     * Integer.MAX_VALUE, which makes the list lookup throw.
     */
    private int parseInt(Object val){
        if (val instanceof String){
            String index = (String) val;
            if (!TextUtils.isEmpty(index)) {
                try {
                    return Integer.parseInt(index);
                } catch (NumberFormatException e) {
                    MJLogUtil.logE("MJCheckBoxBaseSubscribe",e.getMessage());
                }
            }
        }else if (val instanceof Long) {
            return Integer.parseInt(String.valueOf(val));
        }
        return Integer.MAX_VALUE;
    }

    /**
     * For each body component of type "paymodeselect", every JSONObject in fields.modeList whose
     * radioCtrl.isSelect reads true sets payName and isDefault, so a later selected mode
     * overwrites an earlier one; with none selected an empty map is still sent. A missing data,
     * fields or radioCtrl object throws, is printed, and no click is sent.
     */
    public static void payWayUt(@Nullable HaloEngine haloEngine,boolean isDefault){
        if (haloEngine == null){
            return ;
        }
        try {
            Map<String,String> params = new HashMap<>();
            for (UltronComponentModel ultronComponentModel : haloEngine.getUltronData().getBodyList()) {
                if (ultronComponentModel != null) {
                    JSONObject dataJSONObject = ultronComponentModel.getData().getData();
                    String type = dataJSONObject.getString("type");
                    if ("paymodeselect".equals(type)) {
                        JSONArray typeDatas = dataJSONObject.getJSONObject("fields").getJSONArray("modeList");
                        for (Object obj : typeDatas) {
                            if (obj instanceof  JSONObject){
                                JSONObject value = (JSONObject) obj;
                                // getBoolean also reads the "true"/"false" strings that
                                // setComponentData stores.
                                if (value.getJSONObject("radioCtrl").getBoolean("isSelect")){
                                    params.put("payName",((JSONObject) obj).getString("modeName"));
                                    params.put("isDefault",String.valueOf(isDefault));
                                }
                            }
                        }
                    }
                }
            }
            TBSUtil.ctrlClickedN("Page_ItemOrderConfirm", "PayCodeSelect", params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setComponentData(boolean isChecked,int index){
        if (mComponent == null
                || mComponent.getFields() == null) return;
        JSONArray  json = JSON.parseArray(String.valueOf(mComponent.getFields().get("modeList")));
        JSONObject temp = json.getJSONObject(index);
        JSONObject targetRadio = temp.getJSONObject("radioCtrl");
        targetRadio.put("isSelect", String.valueOf(isChecked));
        mComponent.getFields().put("modeList",json);
    }

    private void setViewStatus(int index){
         setComponentData(this.isChecked(),index);
    }

    @Override
    protected void onHandleEvent(@Nullable BaseEvent rawEvent) {
        super.onHandleEvent(rawEvent);
        try {
            ArrayList arrayList = (ArrayList) rawEvent.getEventParams();
            int index = parseInt(arrayList.get(0));
            setViewStatus(index);
            boolean isTrigger = getTrigger(rawEvent);
            if (isTrigger) {
                rawEvent.getHaloEngine().async(mComponent, rawEvent, true);
            }else {
                resfreshLayout();
            }
        }catch (Exception e){
            MJLogUtil.logE("MJCheckBoxBaseSubscribe",e.getMessage());
        }

    }
}
