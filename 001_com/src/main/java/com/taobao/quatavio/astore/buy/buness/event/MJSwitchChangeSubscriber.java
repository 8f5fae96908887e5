/*
 * Handles a switch toggle on an order-confirm component. It writes the current on/off state into
 * the component's "switchCtrl" field and sends click tracking. When the switch is on, it also
 * fills each points entry's "use" with its "max". Finally it either asks the Halo engine for an
 * async update or only refreshes the layout, depending on the event's first parameter as read by
 * getTrigger. State is shared through the inherited mComponent, mContext and isOn().
 */
package com.taobao.quatavio.astore.buy.buness.event;

import android.text.TextUtils;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.quatavio.astore.buy.buness.event.util.AuthorDialogManager;
import com.taobao.quatavio.astore.buy.buness.subscriber.MJSwitchBaseSubscriber;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Properties;

public class MJSwitchChangeSubscriber extends MJSwitchBaseSubscriber {

    /**
     * Decides whether the toggle needs a server round trip. No parameters (null or empty list)
     * gives true, and a first parameter of "true" in any letter case gives true. An empty or any
     * other first parameter gives false, e.g. ["TRUE"] gives true, ["1"] gives false and [""]
     * gives false.
     */
    private boolean getTrigger(BaseEvent baseEvent) {
        ArrayList<String> eventParams = (ArrayList<String>) baseEvent.getEventParams();
        if (eventParams != null && eventParams.size() > 0) {
            String trigger = eventParams.get(0);
            if (!TextUtils.isEmpty(trigger)) {
                if (trigger.equalsIgnoreCase("true")) {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
        return false;
    }

    //状态数据写入
    private void setComponentData(boolean isOrgOn) {
        if (mComponent != null && mComponent.getFields() != null) {
            Properties properties =new Properties();
            properties.put("storeNo", mComponent.getId());
            // Tracking encodes the state as "1"/"0", while the component itself stores it below as
            // the string "true"/"false".
            properties.put("isOpen", isOrgOn?"1":"0");
            TBSUtil.ctrlClicked(mContext,"ToStoreEnter", properties);
            // switchCtrl is parsed from its string form into a new JSONObject, so the edited
            // object has to be put back under the same key for the change to reach the fields.
            JSONObject itemcomponent = JSON.parseObject(String.valueOf(mComponent.getFields().get("switchCtrl")));
            itemcomponent.put("turnOn", String.valueOf(isOrgOn));
            mComponent.getFields().put("switchCtrl", itemcomponent);

            TBSUtil.ctrlClickedN("Page_ItemOrderConfirm","BrandLcnsEnter");
            // Only the component whose tag equals the value read from OrangeConfigUtil for this
            // key mirrors its state into AuthorDialogManager.
            if(OrangeConfigUtil.getConfig("miaojie_order_bradn_point_auth", "brandPointAuth").equals(mComponent.getTag())) {
                AuthorDialogManager.getInstance().setOpenSwitch(isOrgOn);
            }
        }
    }

    //积分列表的使用值设为最大值
    private void setTexttoFileds() {
        if (mComponent == null || mComponent.getFields() == null) {
            return;
        }
        if (!mComponent.getFields().containsKey("pointsList")) {
            return;
        }
        Object pt = mComponent.getFields().get("pointsList");
        if (pt != null) {
            if (mComponent != null && mComponent.getFields() != null) {
                // The array is parsed from the field's string form, so it is a separate object
                // from the stored one and is put back into the fields after editing.
                JSONArray pointList = JSON.parseArray(String.valueOf(pt));
                if (pointList == null || pointList.size() == 0) {
                    return;
                }
                // Example: [{"max":"300","use":"0"},{"use":"5"}] becomes
                // [{"max":"300","use":"300"},{"use":"5"}]; entries without "max" keep their "use".
                for (int i = 0; i < pointList.size(); i++) {
                    JSONObject jbMax = pointList.getJSONObject(i);
                    if (jbMax.containsKey("max")) {
                        jbMax.put("use",jbMax.getString("max"));
                    }
                }
                mComponent.getFields().put("pointsList", pointList);
            }
        }
    }

    private void setViewStatus() {
        setComponentData(isOn());
    }

    @Override
    protected void onHandleEvent(BaseEvent baseEvent) {
        super.onHandleEvent(baseEvent);
        try {
            //数据页面状态设置
            setViewStatus();
            if (isOn()) {
                setTexttoFileds();
            }
            //发送事件
            if (getTrigger(baseEvent)) {
                baseEvent.getHaloEngine().async(mComponent, baseEvent, true);
            } else {
                // With a false trigger no request is sent; only the local layout is refreshed.
                resfreshLayout();
            }

        } catch (Exception e) {
            // Any exception in these steps, including one from parsing the fields, is logged and
            // the rest of the handling is skipped.
            MJLogUtil.logE("MJSwitchBaseSubscriber", e.getMessage());
        }
    }
}
