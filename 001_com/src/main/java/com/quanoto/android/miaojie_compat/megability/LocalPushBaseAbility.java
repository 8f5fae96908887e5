/*
 * Manages local coupon notifications keyed by an identify string through three APIs: check asks
 * whether one is scheduled, add schedules one from the given fields, and remove cancels one. Every
 * answer is synchronous, carrying a boolean under "result" or a 400, 500 or 501 error. Scheduling
 * and cancelling both go through scheduleTicketNotificationDirect and are told apart by its
 * boolean flag.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.miaojie_compat.model.CouponNotification;
import com.quanoto.android.miaojie_compat.util.CouponNotificationUtil;

import java.util.HashMap;
import java.util.Map;

public class LocalPushBaseAbility implements IAbility {

    @Override
    public ExecuteResult execute(String apiName, IAbilityContext abilityContext, Map<String, ?> data, AbilityCallback abilityCallback) {
        Context context = abilityContext.getAbilityEnv().getContext();
        // check needs no context, so it still answers when the context is null.
        if ("check".equalsIgnoreCase(apiName)) {
            //check(uid)
            String identify = (String) data.get("identify");
            if (TextUtils.isEmpty(identify)) {
                return new ErrorResult("400", "identify 参数不能为空", null);
            }
            Map<String, Object> map = new HashMap<String, Object>();

            map.put("result", CouponNotificationUtil.isNotificationScheduled(identify));
            return new FinishResult(map, "result");
        } else if ("add".equalsIgnoreCase(apiName)) {
            //add(uid, fireDate, title, body, schemeUrl)
            if (context == null) {
                return new ErrorResult("500", "Context in null", null);
            }
            String identify = (String) data.get("identify");
            String fireDate = (String) data.get("fireDate");
            String title = (String) data.get("title");
            String body = (String) data.get("body");
            JSONObject jsonObject = (JSONObject) data.get("userInfo");
            // identify, fireDate and userInfo are required; title and body may be empty and are
            // passed on as given.
            if (TextUtils.isEmpty(identify) || TextUtils.isEmpty(fireDate) || jsonObject == null) {
                return new ErrorResult("400", "参数有误", null);
            }
            // schemeUrl comes from the url key of userInfo; a missing key yields null, which is
            // passed to the notification unchecked.
            String schemeUrl = jsonObject.getString("url");

            CouponNotification notification = new CouponNotification(identify, fireDate, title, body, schemeUrl);
            // Sets the flag to 1 before the notification is scheduled.
            notification.setIsWeexFunc(1);
            // The true flag asks the util to schedule; remove below passes false with the same
            // util call.
            CouponNotificationUtil.ScheduleTicketResult result = CouponNotificationUtil.scheduleTicketNotificationDirect(context, true, notification);
            // A null result becomes a 500 error, while any non-null result other than Success
            // returns result false.
            if (result != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("result", result == CouponNotificationUtil.ScheduleTicketResult.Success);
                return new FinishResult(map, "result");
            } else {
                return new ErrorResult("500", "执行失败", null);
            }
        } else if ("remove".equalsIgnoreCase(apiName)) {
            String identify = (String) data.get("identify");
            if (TextUtils.isEmpty(identify)) {
                return new ErrorResult("400", "identify 参数不能为空", null);
            }
            //remove(uid)
            CouponNotificationUtil.ScheduleTicketResult result = CouponNotificationUtil.scheduleTicketNotificationDirect(context, false, new CouponNotification(identify));
            Map<String, Object> map = new HashMap<>();
            // Unlike add, a null result here simply reports false instead of an error.
            map.put("result", result == CouponNotificationUtil.ScheduleTicketResult.Success);
            return new FinishResult(map, "result");
        } else {
            return new ErrorResult("501", "apiNotFound", null);
        }
    }
}
