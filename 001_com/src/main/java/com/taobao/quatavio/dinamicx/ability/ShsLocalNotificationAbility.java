/*
 * Schedules or cancels a local coupon notification through CouponNotificationUtil. For action add,
 * it first checks that the app may post notifications, then needs an identifier and a userInfo
 * holding url. It builds a CouponNotification from the formatted fire date, title, body and url,
 * and fires "success" when scheduling succeeds. For action remove, only the identifier is needed.
 * Errors come back unfinished, and any exception, such as an unparsable fireDate, becomes code
 * 10015 carrying the exception message.
 */
package com.taobao.quatavio.dinamicx.ability;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.quatavio.model.CouponNotification;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.coupon.CouponNotificationUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShsLocalNotificationAbility extends AKBaseAbility {

    public static final long SHSLOCALNOTIFICATION = -1686070674995275724L;

    /*** 添加本地通知*/
    public static final String ACTION_ADD = "add";
    /*** 去除本地通知*/
    public static final String ACTION_REMOVE = "remove";
    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData akBaseAbilityData, AKAbilityRuntimeContext akAbilityRuntimeContext, AKIAbilityCallback akiAbilityCallback) {
        Context context = akAbilityRuntimeContext.getContext();
        // A missing context fails before action and params are read.
        if(context == null){
            return createErrorResult(10000, "context为空", false);
        }

        try {
            String action = akBaseAbilityData.getString("action");
            JSONObject params = akBaseAbilityData.getJSONObject("params");
            if(ACTION_ADD.equals(action) && CommonUtil.isNotEmpty(params)){

                NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                // Permission is checked before the params, so an app with notifications off gets
                // 10007 even when the params are incomplete.
                if(!manager.areNotificationsEnabled()){
                    return createErrorResult(10007, "请打开通知权限", false);
                }
                String identifier = params.getString("identifier");
                JSONObject userInfo = params.getJSONObject("userInfo");
                // When identifier or url is missing, no error is raised: control falls out of the
                // if chain to a finished result with no callback.
                if(!TextUtils.isEmpty(identifier) && userInfo != null && userInfo.containsKey("url")){
                    // fireDate goes through timeStamp2Date first, so a non-numeric value throws
                    // there and is caught below.
                    CouponNotificationUtil.ScheduleTicketResult result = CouponNotificationUtil.scheduleTicketNotificationDirect(context,true,new CouponNotification(params.getString("identifier"),
                            timeStamp2Date(params.getString("fireDate")),params.getString("alertTitle"),params.getString("alertBody"),params.getJSONObject("userInfo").getString("url")));
                    if(result == CouponNotificationUtil.ScheduleTicketResult.Success){
                        akiAbilityCallback.callback("success", new AKAbilityFinishedResult());
                        return new AKAbilityFinishedResult();
                    }
                    return createErrorResult(10007, "设置通知失败", false);
                }
            }else if(ACTION_REMOVE.equals(action) && CommonUtil.isNotEmpty(params)){
                String identifier = params.getString("identifier");
                if(!TextUtils.isEmpty(identifier)){
                    // The return value of the remove call is not checked, so success is reported
                    // whenever an identifier is given.
                    CouponNotificationUtil.scheduleTicketNotificationDirect(context,false,new CouponNotification(identifier));
                    akiAbilityCallback.callback("success", new AKAbilityFinishedResult());
                    return new AKAbilityFinishedResult();
                }
                return createErrorResult(10007, "移除通知失败", false);
            }
        }catch (Exception e){
            e.printStackTrace();
            return createErrorResult(10015, e.getMessage(), false);
        }
        // Reached for unknown actions, empty params, or an add that lacks identifier or url.
        return new AKAbilityFinishedResult();
    }

    /**
     * Each build call returns a new instance and ignores its argument.
     */
    public static class Builder implements AKIBuilderAbility {
        @Override
        public ShsLocalNotificationAbility build(Object obj) {

            return new ShsLocalNotificationAbility();
        }
    }

    /**
     * Passes the value to Date(long), which takes milliseconds since the epoch, and formats it as
     * yyyy-MM-dd HH:mm:ss in the default time zone. Null, empty or the text "null" give an empty
     * string, and other non-numeric text throws NumberFormatException. Example: "86400000" gives
     * "1970-01-02 00:00:00" when the zone is UTC.
     */
    public static String timeStamp2Date(String seconds) {
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(Long.valueOf(seconds)));
    }
}
