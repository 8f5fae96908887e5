/*
 * Handles a select-all toggle for the brand list held in the component's brandList field. The
 * field is parsed into a fresh JSON array. Each entry with a radioCtrl object gets isSelect set to
 * the checkbox state, and the array is written back over the field. When the configured value
 * matches the component tag, a click track is sent for each entry that has a non-empty brandId.
 * Any exception during the update or the layout refresh is logged and stops the remaining steps.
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

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MJBrandSelectAllRadioSubscriber extends MJCheckBoxBaseSubscriber {
    private void setComponentAllData(boolean status){
        // A missing component, fields map, key or value leaves both the data and the shared
        // counter untouched.
        if(mComponent==null||mComponent.getFields()==null){
            return;
        }
        if(!mComponent.getFields().containsKey("brandList")){
            return;
        }
        Object brandListObject=mComponent.getFields().get("brandList");
        if(brandListObject==null){
            return;
        }
        if(mComponent!=null&&mComponent.getFields()!=null){
            JSONArray jsonArray= JSON.parseArray(String.valueOf(brandListObject));
            // An empty array also returns before the counter is cleared.
            if(jsonArray==null||jsonArray.size()==0){
                return;
            }
            // The counter restarts from `clear()`. It then gets one `plus()` per entry that has a
            // `radioCtrl`, only when the status is selected.
            AuthorDialogManager.getInstance().clear();
            // Read once before the loop, so within one call either every entry is tracked or none
            // is.
            boolean brandPointAuth=OrangeConfigUtil.getConfig("miaojie_order_bradn_point_auth","brandPointAuth").equals(mComponent.getTag());
            for(int i=0;i<jsonArray.size();i++){
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                // Entries without radioCtrl are skipped entirely: they get no isSelect, no counter
                // increment and no tracking.
                if(jsonObject.containsKey("radioCtrl")){
                    JSONObject radioObject=jsonObject.getJSONObject("radioCtrl");

                    String brandId=jsonObject.getString("brandId");

                    radioObject.put("isSelect", String.valueOf(status));
                    if(status){
                        AuthorDialogManager.getInstance().plus();
                    }
                    if(brandPointAuth){
                        Map<String,String> maps=new HashMap<>();
                        if(!TextUtils.isEmpty(brandId)){
                            maps.put("brandId",brandId);
                            maps.put("isChosed",status?"1":"0");
                            TBSUtil.ctrlClickedN("Page_ItemOrderConfirm","ConfirmBrandLcns",maps);
                        }
                    }
                }
            }
            // The array is a new object parsed from the field's string form, so the edits reach
            // the component only through this put.
            mComponent.getFields().put("brandList",jsonArray);
        }
    }

    private void setViewStatus(){
        setComponentAllData(isChecked());
    }

    @Override
    public void onHandleEvent(@Nullable BaseEvent event) {
        super.onHandleEvent(event);
        try {
            setViewStatus();
            resfreshLayout();
        }catch (Exception e){
            LogUtil.logE("BaseSubscriber",e.getMessage());
        }
    }
}
