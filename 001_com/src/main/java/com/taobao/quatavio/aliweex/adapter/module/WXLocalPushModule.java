/*
 * Lets Weex scripts check the notification permission and schedule, check or cancel local coupon
 * notifications. Each method parses its JSON options with fastjson and hands the work to
 * NotificationManagerCompat or CouponNotificationUtil. The callback gets a JSON string whose
 * single result key holds a boolean. checkPush calls PushMenuViewManager.sendEvent after it
 * replies. removeNotification sends no reply and goes through the same scheduling entry point as
 * scheduleLocalPush, but with the flag false and only an identifier.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.menu.PushMenuViewManager;
import com.taobao.quatavio.model.CouponNotification;
import com.taobao.quatavio.utils.coupon.CouponNotificationUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXLocalPushModule extends WXModule {
    @JSMethod
    public void checkPush(JSCallback callback) {
        // Reads the app-level notification switch for the Weex instance's context, with no channel
        // given.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mWXSDKInstance.getContext()) ;
        boolean isEnabled = notificationManagerCompat.areNotificationsEnabled();
        //回调通知通道开关状态
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("result", isEnabled);
        callback.invoke(jsonObject.toJSONString());

        // Runs after the callback, so the script gets its answer before the event goes out.
        PushMenuViewManager.sendEvent();
    }
    @JSMethod
    public void checkLocalPushState(String options,JSCallback callback){
        JSONObject data = JSON.parseObject(options);
        String identifier = data.getString("identifier");

        // A missing or empty identifier returns without calling the callback, so the script gets
        // no reply at all.
        if(TextUtils.isEmpty(identifier) ){
            return;
        }
        boolean result = CouponNotificationUtil.isNotificationScheduled(identifier);
        //回调本地通知是否已设置
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("result", result);
        callback.invoke(jsonObject.toJSONString());
    }

    @JSMethod
    public void scheduleLocalPush(String options,JSCallback callback) {
        JSONObject data = JSON.parseObject(options);
        // The notification is built from identifier, fireDate, alertTitle and alertBody at the top
        // level and the url from inside the nested userInfo object.
        CouponNotification couponNotification = new CouponNotification(data.getString("identifier"),
                data.getString("fireDate"),
                data.getString("alertTitle"),
                data.getString("alertBody"),
                data.getJSONObject("userInfo").getString("url")
        );
        couponNotification.setIsWeexFunc(1);
        // The true flag makes this call schedule the notification; removeNotification passes false
        // to cancel it.
        CouponNotificationUtil.ScheduleTicketResult result =  CouponNotificationUtil.scheduleTicketNotificationDirect(mWXSDKInstance.getContext(), true, couponNotification);

        //回调本地通知设置结果
        JSONObject jsonObject = new JSONObject();
        // Any outcome other than Success, including null, is reported to the script as false.
        if (result != null && result == CouponNotificationUtil.ScheduleTicketResult.Success) {
            jsonObject.put("result", true);
        } else {
            jsonObject.put("result", false);
        }
        callback.invoke(jsonObject.toJSONString());

    }

    @JSMethod
    public void removeNotification(String options) {
        JSONObject data = JSON.parseObject(options);
        // Only the identifier is needed to find the notification to cancel.
        CouponNotification couponNotification = new CouponNotification(data.getString("identifier"));
        CouponNotificationUtil.scheduleTicketNotificationDirect(mWXSDKInstance.getContext(), false, couponNotification);

    }
}
