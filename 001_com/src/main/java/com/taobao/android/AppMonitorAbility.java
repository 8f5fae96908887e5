/*
 * Turns a Mega ability call into one AppMonitor commit: execute reads module and point, refuses
 * the call without them, then picks the alarm success, alarm failure or counter commit by the API
 * name, and answers with a finish result at once.
 */
package com.taobao.android;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.Map;

/**
 * The app-monitor ability: commits alarms and counters to AppMonitor. APIs: "alarmSuccess",
 * "alarmFail" and "counter", with the params module, point, arg, errorCode, errorMsg and value.
 */
public class AppMonitorAbility implements IAbility {

    @Override
    public ExecuteResult execute(String api, IAbilityContext context, Map<String, ?> params, AbilityCallback callback) {
        String module = string(params, "module");
        String point = string(params, "point");
        // Checked before the API name, so an unknown API with no module gives paramsInvalid, not
        // abilityNotFound.
        if (module == null || point == null) {
            return ErrorResult.StandardError.paramsInvalid("module and point are required");
        }
        String arg = string(params, "arg");
        if ("alarmSuccess".equals(api)) {
            AppMonitor.Alarm.commitSuccess(module, point, arg);
        } else if ("alarmFail".equals(api)) {
            AppMonitor.Alarm.commitFail(module, point, arg, string(params, "errorCode"), string(params, "errorMsg"));
        } else if ("counter".equals(api)) {
            // The counter value defaults to 1 when absent; a string is parsed, so "2.5" commits
            // 2.5 and "abc" is refused.
            double value = 1;
            Object v = params.get("value");
            if (v instanceof Number) {
                value = ((Number) v).doubleValue();
            } else if (v != null) {
                try {
                    value = Double.parseDouble(v.toString());
                } catch (NumberFormatException e) {
                    return ErrorResult.StandardError.paramsInvalid("value is not a number");
                }
            }
            AppMonitor.Counter.commit(module, point, arg, value);
        } else {
            return ErrorResult.StandardError.abilityNotFound("api " + api);
        }
        // The callback is not used; every answer is returned directly.
        return new FinishResult();
    }

    private static String string(Map<String, ?> params, String key) {
        // Each param is read through toString, so a number 3 becomes "3"; null params act like an
        // empty map.
        Object value = params == null ? null : params.get(key);
        return value == null ? null : value.toString();
    }
}
