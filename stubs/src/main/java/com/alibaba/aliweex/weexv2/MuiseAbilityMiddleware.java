/* Stand-in for the AliWeex SDK (com.alibaba.aliweex.*): plain stand-in on top of the Weex stand-in. See README. */
package com.alibaba.aliweex.weexv2;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.middleware.IAbilityInvoker;
import com.alibaba.ability.middleware.IAbilityMiddleware;
import com.alibaba.ability.result.ExecuteResult;

import java.util.Map;

/** The Weex (muise) namespace's ability middleware: there is no Weex engine here, so calls pass on. */
public class MuiseAbilityMiddleware implements IAbilityMiddleware {
    @Override
    public ExecuteResult invoke(String ability, String api, IAbilityContext context, Map<String, ?> params,
                                IOnCallbackListener callback, IAbilityInvoker next) {
        return next.invoke(ability, api, context, params, callback);
    }
}
