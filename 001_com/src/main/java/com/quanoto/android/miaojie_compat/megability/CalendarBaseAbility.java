/*
 * Handles "save" and "remove" calendar APIs, which read string params and pass them to
 * CalendarProviderUtil together with a callback. Both APIs need an Activity and return an
 * executing result at once. The call is completed later with an empty-data finish result on
 * success, or with an error result carrying the utility's message on failure.
 */
package com.quanoto.android.miaojie_compat.megability;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.quanoto.android.miaojie_compat.util.CalendarProviderUtil;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.HashMap;
import java.util.Map;

public class CalendarBaseAbility implements IAbility {


    @Override
    public ExecuteResult execute(String api, IAbilityContext context, Map<String, ?> params, AbilityCallback abilityCallback) {
        // The top activity is kept only if it is a FragmentActivity; otherwise the environment
        // context is used, and a plain Activity there still passes the check below.
        Context ctx = IntimeRuntime.getTopActivity();
        if(!(ctx instanceof FragmentActivity)){
            ctx = context.getAbilityEnv().getContext();
        }
        // Only save and remove are rejected when no Activity is available; other api names fall
        // through to the 501 answer.
        if (!(ctx instanceof Activity) && ("save".equalsIgnoreCase(api) || "remove".equalsIgnoreCase(api))) {
            return new ErrorResult("no activity available");
        }
        // 添加日程
        if ("save".equalsIgnoreCase(api)) {
            // Params are renamed on the way: notes becomes the description and remindDate becomes
            // the alarms value. Each missing param is passed as the null default.
            String title = MegaUtil.getVaule(params,"title",null);
            String description = MegaUtil.getVaule(params,"notes",null);
            String startTime = MegaUtil.getVaule(params,"startDate",null);
            String endTime = MegaUtil.getVaule(params,"endDate",null);
            String alarms = MegaUtil.getVaule(params,"remindDate",null);
            CalendarProviderUtil.addCalendarEvent((Activity) ctx,title,description,startTime,endTime,alarms,new CalendarProviderUtil.CalendarOptionsCallback(){

                @Override
                public void onSuccess() {
                    Map<String, Object> dataMap = new HashMap<>();
                    abilityCallback.finishCallback(new FinishResult(dataMap,"result"));
                }

                @Override
                public void onFail(String errMsg) {
                    abilityCallback.errorCallback(new ErrorResult(errMsg));
                }
            });

            return new ExecutingResult();
        }
        //删除日程
        if("remove".equalsIgnoreCase(api)){
            String title = MegaUtil.getVaule(params,"title",null);
            String startTime = MegaUtil.getVaule(params,"startDate",null);
            String endTime = MegaUtil.getVaule(params,"endDate",null);
            // Removal passes only the title, start and end; notes and reminders are not sent.
            CalendarProviderUtil.delEvent((Activity) ctx,title,startTime,endTime,new CalendarProviderUtil.CalendarOptionsCallback(){

                @Override
                public void onSuccess() {
                    Map<String, Object> dataMap = new HashMap<>();
                    abilityCallback.finishCallback(new FinishResult(dataMap,"result"));
                }

                @Override
                public void onFail(String errMsg) {

                    abilityCallback.errorCallback(new ErrorResult(errMsg));
                }
            });

            return new ExecutingResult();


        }
        return new ErrorResult("501", "apiNotFound", null);
    }
}
