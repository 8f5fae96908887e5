/*
 * Serves two API names, matched case-insensitively. startwcmp forwards path, userName and type to
 * ShareUtil.jump2Wechat, and startapmp forwards appId, page and query to ShareUtil.jump2Alipay.
 * Both reply with an ExecutingResult once the call returns. A NumberFormatException from ShareUtil
 * becomes error 400, and any other name yields error 501.
 */
package com.taobao.shoppingstreets.megability;

import android.content.Context;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.taobao.quatavio.util.ShareUtil;

import java.util.Map;

/**
 * Mega ability
 */
public class OutJumpBaseAbility implements IAbility {
    @Override
    public ExecuteResult execute(String apiName, IAbilityContext iAbilityContext, Map<String, ?> map, AbilityCallback abilityCallback) {
        // The context comes from the ability environment and is handed to ShareUtil for both
        // jumps.
        Context context = iAbilityContext.getAbilityEnv().getContext();
        if ("startwcmp".equalsIgnoreCase(apiName)) {
            try {
                // type defaults to "0" when the key is absent; a present key with a null value
                // passes null.
                String type = "0";
                if (map.containsKey("type")) {
                    type = (String) map.get("type");
                }
                ShareUtil.jump2Wechat(context, (String) map.get("path"),
                        (String) map.get("userName"), type);
            } catch (NumberFormatException e) {
                return new ErrorResult("400", "参数解析异常", null);
            }
            return new ExecutingResult();
        } else if ("startapmp".equalsIgnoreCase(apiName)) {
            try {
                ShareUtil.jump2Alipay(context, (String) map.get("appId"),
                        (String) map.get("page"), (String) map.get("query"));
            } catch (NumberFormatException e) {
                return new ErrorResult("400", "参数解析异常", null);
            }

            return new ExecutingResult();
        }

        return new ErrorResult("501", "apiNotFound", null);
    }
}
