/*
 * Exposes local push operations to the ability framework by turning each call's parameters into
 * CouponNotificationUtil calls and answering through the events callback. Add and remove use the
 * direct scheduling path, so they bypass the field and time checks of the checked path. Check
 * reads the stored list, and removeAll clears the storage namespace. Every call reports a boolean
 * through onEvent, except remove and check with an empty identifier, which report through onError.
 */
package com.quanoto.android.megability_localpush_kit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.AbsLocalPushAbility;
import com.quanoto.android.abilityidl.ability.ILocalPushEvents;
import com.quanoto.android.abilityidl.ability.LocalPushEventResult;
import com.quanoto.android.abilityidl.ability.LocalPushParams;
import com.quanoto.android.abilityidl.ability.LocalPushSimpleLocalPushParams;

import java.util.Map;

public class LocalPushAbility extends AbsLocalPushAbility {

    /**
    * 检测通知权限
    */
    @Override
    public void checkAuthority(@NonNull IAbilityContext iAbilityContext, ILocalPushEvents callback) {
        // Below Android 13 (TIRAMISU) the answer is always true, since the runtime notification
        // permission exists only from that level. On 13 and above it is true only when
        // POST_NOTIFICATIONS is granted or when the check throws.
        boolean hasPrompt = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
        Context context = iAbilityContext.getAbilityEnv().getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                int checkResult = ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS");
                if (checkResult == PackageManager.PERMISSION_GRANTED) {
                    hasPrompt = true;
                }
            } catch (Exception e) {
                hasPrompt = true;
            }
        }

        LocalPushEventResult result = new LocalPushEventResult();

        result.result = hasPrompt;
        callback.onEvent(result);
    }

    /**
    * 新增本地推送消息
    */
    @Override
    public void add(@NonNull IAbilityContext iAbilityContext, @NonNull LocalPushParams params, ILocalPushEvents events) {
        Context context = iAbilityContext.getAbilityEnv().getContext();
        String scheduleTicketId = params.identifier;
        String paramNotifyDateStr = params.fireDate; // 时间格式：yyyy-MM-dd HH:mm:ss
        String paramTitleMsg = params.title;
        String paramContentMsg = params.body;
        Map userInfo = params.userInfo;
        // Requires an identifier, a fire date and a userInfo map; otherwise it reports false
        // without storing anything.
        if (!TextUtils.isEmpty(scheduleTicketId) && !TextUtils.isEmpty(paramNotifyDateStr) && userInfo != null) {
            // String.valueOf on a missing "url" key yields the text "null", not a null reference.
            String url = String.valueOf(userInfo.get("url"));
            CouponNotification couponNotification = new CouponNotification(scheduleTicketId, paramNotifyDateStr,
                    paramTitleMsg, paramContentMsg, url);
            // The Weex flag makes restartAllAlarm reschedule this entry as stored, with the field
            // check skipped.
            couponNotification.setIsWeexFunc(1);
            // The direct path neither validates fireDate nor compares it with the clock, and it
            // always returns Success, so the result is true once the inputs pass the check above.
            CouponNotificationUtil.ScheduleTicketResult ticketResult = CouponNotificationUtil.scheduleTicketNotificationDirect(
                    context, true, couponNotification);

            LocalPushEventResult result = new LocalPushEventResult();
            if (ticketResult != null) {
                result.result = true;
                events.onEvent(result);
            } else {
                result.result = false;
                events.onEvent(result);
            }
        } else {
            LocalPushEventResult result = new LocalPushEventResult();
            result.result = false;
            events.onEvent(result);
        }
    }

    /**
    * 删除指定本地通知
    */
    @Override
    public void remove(@NonNull IAbilityContext iAbilityContext, @NonNull LocalPushSimpleLocalPushParams params, ILocalPushEvents events) {
        Context context = iAbilityContext.getAbilityEnv().getContext();
        String scheduleTicketId = params.identifier;
        if (TextUtils.isEmpty(scheduleTicketId)) {
            events.onError(new ErrorResult("400", "identify 参数不能为空", null));
            return;
        }
        // Removes by a probe notification that holds only the identifier, then cancels its alarm
        // and broadcasts the id.
        CouponNotificationUtil.ScheduleTicketResult ticketResult = CouponNotificationUtil.scheduleTicketNotificationDirect(
                context, false, new CouponNotification(scheduleTicketId));

        LocalPushEventResult result = new LocalPushEventResult();
        if (ticketResult != null) {
            result.result = true;
            events.onEvent(result);
        } else {
            result.result = false;
            events.onEvent(result);
        }
    }

    /**
    * 查询指定本地通知
    */
    @Override
    public void check(@NonNull IAbilityContext iAbilityContext, @NonNull LocalPushSimpleLocalPushParams params, ILocalPushEvents events) {
        if (TextUtils.isEmpty(params.identifier)) {
            events.onError(new ErrorResult("identifier为空"));
            return;
        }

        LocalPushEventResult result = new LocalPushEventResult();
        result.result = CouponNotificationUtil.isNotificationScheduled(params.identifier);
        events.onEvent(result);
    }

    /**
    * 删除所有本地推送消息
    */
    @Override
    public void removeAll(@NonNull IAbilityContext iAbilityContext, ILocalPushEvents events) {
        Context context = iAbilityContext.getAbilityEnv().getContext();
        // Clears the stored list without any CouponAlarmUtil calls; the reported result is always
        // true.
        CouponNotificationUtil.clearCouponNotification();
        LocalPushEventResult result = new LocalPushEventResult();
        result.result = true;
        events.onEvent(result);
    }
}
