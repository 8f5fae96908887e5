/*
 * Supplies a middleware whose invoke returns null without calling the passed invoker or callback.
 * MiddleWareMegability never adds it, since that class's list stays empty.
 */
package com.quanoto.android.megability_kit;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.middleware.IAbilityInvoker;
import com.alibaba.ability.middleware.IAbilityMiddleware;
import com.alibaba.ability.result.ExecuteResult;

import java.util.Map;

public class IMiddleware implements IAbilityMiddleware {

    public IMiddleware() {

    }

    @Override
    public ExecuteResult invoke(String s, String s1, IAbilityContext iAbilityContext, Map<String, ?> map, IOnCallbackListener iOnCallbackListener, IAbilityInvoker iAbilityInvoker) {
        return null;
    }
}
