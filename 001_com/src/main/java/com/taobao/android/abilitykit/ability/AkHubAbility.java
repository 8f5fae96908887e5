/*
 * Static converters let an ability-kit ability serve a Mega call. toAkCtx wraps the Mega context
 * for the ability, and toMegaResult maps the ability's direct answer. genMega2AkCallback wraps the
 * Mega callback so later answers pass through the same mapping. Errors map to ErrorResult,
 * unfinished answers to ExecutingResult and the rest to FinishResult.
 */
package com.taobao.android.abilitykit.ability;

import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKUserContext;

/**
 * Bridges the ability kit and the Mega ability framework: results, contexts and callbacks of the
 * one turned into those of the other.
 */
public class AkHubAbility {

    private AkHubAbility() {
    }

    /** An ability-kit result as a Mega result; null stays null. */
    public static ExecuteResult toMegaResult(AKAbilityExecuteResult result) {
        if (result == null) {
            return null;
        }
        JSONObject data = result.getResult();
        // The error check comes first, so an unfinished error result still maps to ErrorResult.
        if (result instanceof AKAbilityErrorResult) {
            AKAbilityErrorResult error = (AKAbilityErrorResult) result;
            // An error result holding no AKAbilityError reports code "500" with a null message;
            // otherwise a code such as 404 becomes "404".
            String code = error.getAbilityError() == null ? "500" : String.valueOf(error.getAbilityError().getCode());
            String msg = error.getAbilityError() == null ? null : error.getAbilityError().getMsg();
            return new ErrorResult(code, msg, data);
        }
        if (!result.isFinished()) {
            return new ExecutingResult(data);
        }
        return new FinishResult(data);
    }

    /** A Mega call's context as an ability-kit context: its view, Android context and user data. */
    public static AKAbilityRuntimeContext toAkCtx(IAbilityContext context) {
        AKUIAbilityRuntimeContext akContext = new AKUIAbilityRuntimeContext();
        if (context != null) {
            if (context.getAbilityEnv() != null) {
                // Set before setView so the Mega env's context wins; setView fills the context
                // from the view only when it is still null.
                akContext.setContext(context.getAbilityEnv().getContext());
            }
            akContext.setView(context.getInvokeView());
            // The whole Mega context is kept as user data, so abilities can reach it.
            akContext.setUserContext(new AKUserContext<Object>(context));
        }
        return akContext;
    }

    /** An ability-kit callback that answers through the Mega callback. */
    public static AKIAbilityCallback genMega2AkCallback(final AbilityCallback callback) {
        return new AKIAbilityCallback() {
            @Override
            public void callback(String type, AKAbilityExecuteResult result) {
                // Without a Mega callback later answers are dropped, and a null result is dropped
                // too.
                if (callback == null) {
                    return;
                }
                ExecuteResult megaResult = toMegaResult(result);
                if (megaResult == null) {
                    return;
                }
                // A typed finish keeps the answer's type: type "onComplete" with null data becomes
                // FinishResult({}, "onComplete").
                if (type != null && megaResult instanceof FinishResult) {
                    JSONObject data = result.getResult() == null ? new JSONObject() : result.getResult();
                    megaResult = new FinishResult(data, type);
                }
                callback.callback(megaResult);
            }
        };
    }
}
