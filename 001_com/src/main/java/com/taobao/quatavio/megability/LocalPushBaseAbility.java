/*
 * Manages scheduled local notifications by identifier for three apis. check asks
 * CouponNotificationUtil whether one is scheduled, add schedules a CouponNotification built from
 * the call arguments, and remove passes one built from the identifier alone. add and remove both
 * go through scheduleTicketNotificationDirect, with true to schedule and false to remove. Each
 * successful branch reports a boolean result synchronously.
 */
package com.taobao.quatavio.megability;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.model.CouponNotification;
import com.taobao.quatavio.utils.coupon.CouponNotificationUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LocalPushBaseAbility implements IAbility {

    @Nullable
    @Override
    public ExecuteResult execute(@NotNull String api, @NotNull IAbilityContext iAbilityContext, @NotNull Map<String, ?> map, @NotNull AbilityCallback abilityCallback) {

        Context context = iAbilityContext.getAbilityEnv().getContext();
        if ("check".equalsIgnoreCase(api)) {//检查是否存在同id的消息 mega.localPushservice.check({identify:"xxxx"})

            String identify = (String) map.get("identify");
            if(TextUtils.isEmpty(identify)){
                return new ErrorResult("400", "identify 参数不能为空", null);
            }
            // check never reads the context, so it runs even when the environment context is null.
            boolean isExist=CouponNotificationUtil.isNotificationScheduled(identify);

            Map<String, Object> result=new HashMap<>();
            result.put("result",isExist);
            return new FinishResult(result, "result");

        }else if ("add".equalsIgnoreCase(api)) {//添加通知 mega.localPushservice.add({})

            if(context==null){
                return new ErrorResult("500", "Context in null", null);
            }
            String identify = (String) map.get("identify");
            String fireDate = (String) map.get("fireDate");
            String title = (String) map.get("title");
            String body = (String) map.get("body");
            JSONObject userInfo = (JSONObject) map.get("userInfo");
            // identify, fireDate and userInfo are required, while title and body may be null. A
            // userInfo value that is not a JSONObject throws ClassCastException on the cast above.
            if(TextUtils.isEmpty(identify) || TextUtils.isEmpty(fireDate) || userInfo == null){
                return new ErrorResult("400", "参数有误", null);
            }
            // Only the url field of userInfo is carried into the notification; other fields are
            // dropped.
            String url = userInfo.getString("url");
            CouponNotification couponNotification = new CouponNotification(identify, fireDate, title, body, url);
            couponNotification.setIsWeexFunc(1);
            CouponNotificationUtil.ScheduleTicketResult result=CouponNotificationUtil.scheduleTicketNotificationDirect(context, true, couponNotification);
            // A null result fails with 500. A non-null result finishes with true only for Success,
            // so any other outcome reports false instead of an error.
            if(result!=null){
                Map<String, Object> mResult=new HashMap<>();
                mResult.put("result",result==CouponNotificationUtil.ScheduleTicketResult.Success);
                return new FinishResult(mResult, "result");
            }else {
                return new ErrorResult("500", "执行失败", null);
            }

        }else if ("remove".equalsIgnoreCase(api)) {//移除通知 mega.localPushservice.remove({identify:"xxxx"})

            String identify = (String) map.get("identify");
            if(TextUtils.isEmpty(identify)){
                return new ErrorResult("400", "identify 参数不能为空", null);
            }
            // Unlike add, remove does not check the context, and a null result is reported as
            // false rather than as an error.
            CouponNotificationUtil.ScheduleTicketResult result = CouponNotificationUtil.scheduleTicketNotificationDirect(context, false, new CouponNotification(identify));

            Map<String, Object> mResult=new HashMap<>();
            mResult.put("result",result==CouponNotificationUtil.ScheduleTicketResult.Success);
            return new FinishResult(mResult, "result");

        }

        return new ErrorResult("501","apiNotFound",null);
    }
}
