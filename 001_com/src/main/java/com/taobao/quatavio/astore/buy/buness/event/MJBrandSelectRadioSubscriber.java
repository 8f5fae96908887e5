/*
 * Handles a tap on one brand's radio, where the event parameters carry the brand index as a string
 * and an optional trigger flag. The indexed "brandList" entry gets its radioCtrl.isSelect set to
 * the checkbox state and is stored back. When the config check passes, the AuthorDialogManager
 * switch is turned on and its counter moves by one. A true trigger hands the component to the
 * engine's async call; otherwise only the layout is refreshed.
 */
package com.taobao.quatavio.astore.buy.buness.event;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.astore.buy.buness.event.util.AuthorDialogManager;
import com.taobao.quatavio.astore.buy.buness.subscriber.MJCheckBoxBaseSubscriber;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MJBrandSelectRadioSubscriber extends MJCheckBoxBaseSubscriber{

    /**
     * True only when a second parameter exists and is a String equal to "true" ignoring case; a
     * missing, empty or non-String value gives false, the last through the caught
     * ClassCastException.
     */
    private boolean getTrigger(ArrayList arrayList) {
       try {
           if (arrayList != null && arrayList.size() >= 2) {
               String isTrigger = (String) arrayList.get(1);
               if (TextUtils.isEmpty(isTrigger)) {
                   return false;
               }
               return isTrigger.equalsIgnoreCase("true");
           }
       }catch (Exception e){
          e.printStackTrace();
       }
        return false;
    }

    private int parseInt(String index){
        if (!TextUtils.isEmpty(index)) {
            try {
               return Integer.parseInt(index);
            } catch (NumberFormatException e) {
                MJLogUtil.logE("MJCheckBoxBaseSubscribe",e.getMessage());
            }
        }
        // Empty or non-numeric text yields Integer.MAX_VALUE, which no list reaches, so the lookup
        // in setComponentData throws and onHandleEvent logs it without refreshing.
        return Integer.MAX_VALUE;
    }

    private void setComponentData(boolean isChecked,int index){
        if (mComponent == null
                || mComponent.getFields() == null) return;
        JSONArray  json = JSON.parseArray(String.valueOf(mComponent.getFields().get("brandList")));
        JSONObject temp = json.getJSONObject(index);
        JSONObject targetRadio = temp.getJSONObject("radioCtrl");
        String brandId = temp.getString("brandId");
        targetRadio.put("isSelect", String.valueOf(isChecked));
        // The selection is written back before tracking, so the component data changes even when
        // the config check below fails.
        mComponent.getFields().put("brandList",json);

        boolean brandPointAuth = OrangeConfigUtil.getConfig("miaojie_order_bradn_point_auth","brandPointAuth").equals(mComponent.getTag());

        if (brandPointAuth){
            Map param = new HashMap();
            if (!TextUtils.isEmpty(brandId)) {
                param.put("brandId", brandId);
            }
            AuthorDialogManager.getInstance().setOpenSwitch(true);
            if (isChecked){
                // Checking adds one and unchecking removes one, so the counter that
                // MJBrandSelectAllRadioSubscriber rebuilds for the whole list is adjusted here per
                // tap.
                AuthorDialogManager.getInstance().plus();
                param.put("isChosed","1");
            }else{
                AuthorDialogManager.getInstance().reduce();
                param.put("isChosed","0");
            }
            TBSUtil.ctrlClickedN("Page_ItemOrderConfirm", "ConfirmBrandLcns", param);
        }
    }

    private void setViewStatus(int index){
         setComponentData(this.isChecked(),index);
    }

    @Override
    protected void onHandleEvent(@Nullable BaseEvent rawEvent) {
        super.onHandleEvent(rawEvent);
        try {
            ArrayList arrayList = (ArrayList) rawEvent.getEventParams();
            int index = parseInt((String) arrayList.get(0));
            boolean isTrigger = getTrigger(arrayList);
            // The component data is updated before either branch, so the async call and the
            // refresh both start from the new selection.
            setViewStatus(index);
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
