/*
 * Handles the select-all checkbox for the brand list. The checkbox state is copied onto the
 * radioCtrl of every brand entry in the component's "brandList" field, the shared
 * AuthorDialogManager counter is rebuilt, and the layout is then refreshed. Any exception along
 * the way is logged and the refresh is skipped.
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

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class MJBrandSelectAllRadioSubscriber extends MJCheckBoxBaseSubscriber{



    /**
     * Returns without change when the component, its fields or a non-null "brandList" value is
     * missing, or when the parsed list is empty; otherwise the whole list is rewritten and stored
     * back.
     */
    private void setComponentAllData( boolean isChecked){
        if (mComponent == null
                || mComponent.getFields() == null || !mComponent.getFields().containsKey("brandList")) return;

        Object value = mComponent.getFields().get("brandList");

        if (value == null) return;

        if (mComponent == null
                || mComponent.getFields() == null) return;

        // The field is turned into text and parsed again, so this works whether it holds a
        // JSONArray or a JSON string, and the list stored back at the end is this freshly parsed
        // copy.
        JSONArray json = JSON.parseArray(String.valueOf(value));

        if (json == null || json.size() == 0) return;
        // The counter is reset and then incremented once for each brand that has a radioCtrl. The
        // increment happens only when the box is being checked.
        AuthorDialogManager.getInstance().clear();

        // Per-brand click tracking runs only when the config value read for this key equals the
        // component's tag.
        boolean brandPointAuth = OrangeConfigUtil.getConfig("miaojie_order_bradn_point_auth","brandPointAuth").equals(mComponent.getTag());

        for (int i = 0; i < json.size(); i++) {
            JSONObject temp = json.getJSONObject(i);
            if (temp.containsKey("radioCtrl")) {
                JSONObject targetRadio = temp.getJSONObject("radioCtrl");
                String brandId = temp.getString("brandId");
                targetRadio.put("isSelect", String.valueOf(isChecked));
                if (isChecked) {
                    AuthorDialogManager.getInstance().plus();
                }
                if (brandPointAuth){
                    Map param = new HashMap();
                    if (!TextUtils.isEmpty(brandId)) {
                        param.put("brandId", brandId);
                        // For example, checking a list whose two brands both carry radioCtrl and
                        // brandId sends two clicks with isChosed "1" and leaves the counter at 2;
                        // entries without radioCtrl are neither changed nor counted.
                        param.put("isChosed", isChecked ? "1" : "0");
                        TBSUtil.ctrlClickedN("Page_ItemOrderConfirm", "ConfirmBrandLcns", param);
                    }
                }
            }
        }
        mComponent.getFields().put("brandList", json);
    }

    private void setViewStatus(){
        setComponentAllData(this.isChecked());
    }

    @Override
    protected void onHandleEvent(@Nullable BaseEvent rawEvent) {
        super.onHandleEvent(rawEvent);
        try {
            setViewStatus();
            resfreshLayout();
        }catch (Exception e){
            MJLogUtil.logE("MJCheckBoxBaseSubscribe",e.getMessage());
        }
    }
}
