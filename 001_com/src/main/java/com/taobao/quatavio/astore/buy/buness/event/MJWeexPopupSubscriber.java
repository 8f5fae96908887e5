/*
 * Opens a popup page for a component and applies what it returns. onHandleEvent starts
 * WeexOrH5DialogActivity for result with request code 1002, passing a URL built from the event's
 * first parameter and the component's fields as JSON. The result comes back as a global message,
 * and onHandleGlobalMsg forwards only code 1002 with RESULT_OK to handleDataChange.
 * handleDataChange replaces the component's fields with the returned ones and may trigger an async
 * engine update.
 */
package com.taobao.quatavio.astore.buy.buness.event;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.astore.buy.buness.subscriber.MJBaseSubscriber;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.view.WeexOrH5DialogActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MJWeexPopupSubscriber extends MJBaseSubscriber {
    public static final String TAG = "MJWeexPopupSubscriber";


    /**
     * Reads the result JSON from the "WeexDialogResultData" extra. Its "fields" object replaces
     * the "fields" entry of the component data, and both the data and the fields are then written
     * back.
     */
    private void handleDataChange(Intent data) {
        if (data == null || mComponent == null) {
            return;
        }
        JSONObject jsonObject = JSON.parseObject(data.getStringExtra("WeexDialogResultData"));

        JSONObject componentData = mComponent.getData();
        JSONObject fieldsValue = jsonObject.getJSONObject("fields");
        componentData.put("fields", fieldsValue);
        mComponent.writeBackData(componentData, true);
        mComponent.writeBackFields(fieldsValue, true);

        //异步请求
        if ("true".equalsIgnoreCase(jsonObject.getString("needUpdate"))) {
            mHaloEngine.async(mComponent, mEvent, true);
        }
    }

    @Override
    protected void onHandleEvent(@Nullable BaseEvent baseEvent) {
        super.onHandleEvent(baseEvent);

        try {
            ArrayList<String> eventParams = (ArrayList<String>) baseEvent.getEventParams();
            // An Activity context is required because startActivityForResult and
            // overridePendingTransition are Activity methods; an empty first parameter opens
            // nothing.
            if (mContext instanceof Activity && eventParams != null && !TextUtils.isEmpty(eventParams.get(0))) {
                //拼装参数
                String url = eventParams.get(0) + "&pageName=deliverytimepopup&nodeId=" + baseEvent.getComponent().getId();
                Intent intent = new Intent(mContext, WeexOrH5DialogActivity.class);
                intent.putExtra(WeexOrH5DialogActivity.BUNDLE_URL, url);
                intent.putExtra(WeexOrH5DialogActivity.INLET, TAG);
                intent.putExtra("DeliveryTimePopupData", baseEvent.getComponent().getFields().toJSONString());
                ((Activity) mContext).startActivityForResult(intent,1002);
                ((Activity) mContext).overridePendingTransition(0, 0);
            }

        } catch (Exception e) {
            MJLogUtil.logE(TAG, e.getMessage());
        }
    }

    //接受activity回传的结果更新数据
    @Override
    public void onHandleGlobalMsg(@NotNull HashMap<String, Object> message) {
        super.onHandleGlobalMsg(message);
        try {
            if (message.containsKey("global_msg_action")) {
                String action = String.valueOf(message.get("global_msg_action"));
                if ("ONACTIVITY_FORRESULT_ACTION".equalsIgnoreCase(action)) {
                    // The three entries are unboxed from Object; a missing or non-Integer value
                    // throws and is logged below.
                    int requestCode = (int) message.get("OpenUrlResultSubscriber_123");
                    int result = (int) message.get("OpenUrlResultSubscriber_124");
                    Intent dataObject = (Intent) message.get("OpenUrlResultSubscriber_125");
                    if (requestCode == 1002 && result == Activity.RESULT_OK) {
                        handleDataChange(dataObject);
                    }
                }
            }
        } catch (Exception e) {
            MJLogUtil.logE(TAG, e.getMessage());
        }
    }
}
