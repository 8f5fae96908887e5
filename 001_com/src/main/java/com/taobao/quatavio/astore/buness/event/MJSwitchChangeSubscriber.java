/*
 * Handles a switch toggle on an order component. It writes the base subscriber's isOn() state into
 * the component's "switchCtrl" field, and when the switch is on it copies each points entry's
 * "max" into its "use". It then either sends the component through the data manager's async call
 * or only refreshes the layout, depending on the event's first parameter. All steps edit the
 * shared mComponent fields in place, so they must finish before the async or refresh step reads
 * them. Any exception is logged and swallowed.
 */
package com.taobao.quatavio.astore.buness.event;

import android.text.TextUtils;

import com.alibaba.android.halo.base.data.BaseDataManager;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.quatavio.astore.buness.event.util.AuthorDialogManager;
import com.taobao.quatavio.astore.buness.subscriber.MJSwitchBaseSubscriber;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;

public class MJSwitchChangeSubscriber extends MJSwitchBaseSubscriber {

    /**
     * Returns true when there are no params, so async is the default. It returns false when the
     * first param is empty, and otherwise true only for "true" in any case. For example, "TRUE"
     * gives true, while "false" or "1" give false.
     */
    private boolean getTrigger(BaseEvent event) {
        ArrayList<String> params = (ArrayList<String>) event.getEventParams();
        if (params != null && params.size() > 0) {
            String trigger = params.get(0);
            if (TextUtils.isEmpty(trigger)) {
                return false;
            }
            return trigger.equalsIgnoreCase("true");
        }
        return true;
    }

    private void setComponentData(boolean isTurnOn) {
        if (mComponent == null || mComponent.getFields() == null) {
            return;
        }

        // The stored switchCtrl value is turned into a string and parsed again, so it is replaced
        // by a new JSONObject. "turnOn" is stored as the string "true" or "false", not as a
        // boolean.
        JSONObject switchData = JSON.parseObject(String.valueOf(mComponent.getFields().get("switchCtrl")));
        switchData.put("turnOn",String.valueOf(isTurnOn));
        mComponent.getFields().put("switchCtrl", switchData);

        // The click is logged on every toggle, whether it turns the switch on or off.
        TBSUtil.ctrlClickedN("Page_ItemOrderConfirm","BrandLcnsEnter");
        // The AuthorDialogManager switch flag is updated only when this component's tag equals the
        // tag read from remote config under the given namespace and key.
        if (OrangeConfigUtil.getConfig("miaojie_order_bradn_point_auth", "brandPointAuth").equals(mComponent.getTag())){
            AuthorDialogManager.getInstance().setOpenSwitch(isTurnOn);
        }
    }

    private void setTexttoFileds() {
        if (mComponent == null || mComponent.getFields() == null) {
            return;
        }
        if (!mComponent.getFields().containsKey("pointsList")) {
            return;
        }
        Object pointsObject = mComponent.getFields().get("pointsList");
        if (pointsObject != null && mComponent != null && mComponent.getFields() != null) {
            // Each entry that has "max" gets "use" set to its string form, so {"max":200,"use":0}
            // becomes {"max":200,"use":"200"}. The parsed array is written back even when no entry
            // changed.
            JSONArray pointsData = (JSONArray) JSON.parseArray(String.valueOf(pointsObject));
            if (pointsData != null && pointsData.size() != 0) {
                for (int i = 0; i < pointsData.size(); i++) {
                    JSONObject pointData = pointsData.getJSONObject(i);
                    if (pointData.containsKey("max")) {
                        pointData.put("use", pointData.getString("max"));
                    }
                }
                mComponent.getFields().put("pointsList", pointsData);
            }
        }

    }

    private void setViewStatus() {
        setComponentData(isOn());
    }

    @Override
    public void onHandleEvent(BaseEvent baseEvent) {
        super.onHandleEvent(baseEvent);

        try{
            // 同步过一遍更新数据，然后在异步
            setViewStatus();
            if (isOn()) {
                // 当切换到开, 总点数值变为使用
                setTexttoFileds();
            }
            // A true trigger sends mComponent through the data manager's async call. A false
            // trigger only redraws the layout with the fields already edited above.
            if (getTrigger(baseEvent)){
                BaseDataManager dataManager = baseEvent.getHaloSDK().getDataManager();
                dataManager.async(mComponent, baseEvent, true);
            }else{
                resfreshLayout();
            }
        }catch(Exception e){
           LogUtil.logE("BaseSubscriber", e.getMessage());
        }

    }

}
