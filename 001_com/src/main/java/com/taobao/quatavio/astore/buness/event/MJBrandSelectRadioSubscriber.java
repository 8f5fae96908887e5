/*
 * Handles a toggle on one brand row. The first event parameter is the row index as a string. That
 * entry's radioCtrl.isSelect is set to the checkbox state, and the reparsed brandList array is
 * written back to the component. Only when the configured value equals the component tag does it
 * switch on AuthorDialogManager, move its counter up or down, and send a click track.
 */
package com.taobao.quatavio.astore.buness.event;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.astore.buness.event.util.AuthorDialogManager;
import com.taobao.quatavio.astore.buness.subscriber.MJCheckBoxBaseSubscriber;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MJBrandSelectRadioSubscriber extends MJCheckBoxBaseSubscriber {

    /**
     * Empty or non-numeric text gives Integer.MAX_VALUE, for example "a1" becomes MAX_VALUE.
     * getJSONObject(index) then throws out of range, and onHandleEvent logs it without refreshing.
     */
    private int parseInt(String params){
        if(!TextUtils.isEmpty(params)){
            try {
                return Integer.parseInt(params);
            }catch (NumberFormatException e){
                LogUtil.logE("BaseSubscriber",e.getMessage());
                return Integer.MAX_VALUE;
            }
        }

        return Integer.MAX_VALUE;
    }

    private void setComponentData(boolean status,int index){

        if(mComponent==null||mComponent.getFields()==null){
            return;
        }
        JSONArray jsonArray= JSON.parseArray(String.valueOf(mComponent.getFields().get("brandList")));
        JSONObject jsonObject=jsonArray.getJSONObject(index);
        JSONObject radioObject=jsonObject.getJSONObject("radioCtrl");

        String brandId=jsonObject.getString("brandId");

        // Stored as the string "true" or "false", the same form the select-all subscriber writes.
        radioObject.put("isSelect", String.valueOf(status));

        mComponent.getFields().put("brandList",jsonArray);

        boolean brandPointAuth=OrangeConfigUtil.getConfig("miaojie_order_bradn_point_auth","brandPointAuth").equals(mComponent.getTag());
        if(brandPointAuth){
            Map<String,String> maps=new HashMap<>();
            // The track is still sent when brandId is empty, just without that key.
            if(!TextUtils.isEmpty(brandId)){
                maps.put("brandId",brandId);
            }
            // Here the counter moves by one per toggle, whereas a select-all run clears it and
            // counts up again.
            AuthorDialogManager.getInstance().setOpenSwitch(true);
            if(status){
                AuthorDialogManager.getInstance().plus();
                maps.put("isChosed","1");
            }else{
                AuthorDialogManager.getInstance().reduce();
                maps.put("isChosed","0");
            }
            TBSUtil.ctrlClickedN("Page_ItemOrderConfirm","ConfirmBrandLcns",maps);
        }
    }

    private void setViewStatus(int index){
        setComponentData(isChecked(),index);
    }

    @Override
    public void onHandleEvent(@Nullable BaseEvent event) {
        super.onHandleEvent(event);
        try {
            // The cast assumes parameter 0 is a String; a null event or a different type lands in
            // the catch.
            ArrayList eventParams= (ArrayList) event.getEventParams();
            String indexStr= (String) eventParams.get(0);
            int index=parseInt(indexStr);
            setViewStatus(index);
            resfreshLayout();
        }catch (Exception e){
            LogUtil.logE("BaseSubscriber",e.getMessage());
        }
    }
}
