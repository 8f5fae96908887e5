/*
 * Adapts one API of a Mega ability to the ability-kit interface. build asks the Mega builder for
 * an ability once and returns a kit ability. On each execution, that kit ability converts the kit
 * runtime context with toMegaContext and runs the stored API with the call's parameters. It turns
 * each Mega result, both the returned one and those passed to the callback, into a kit result with
 * toAkResult. MegaHubBuilder also uses the two static converters.
 */
package com.taobao.android.abilitykit.mega;

import com.alibaba.ability.IAbility;
import com.alibaba.ability.builder.IAbilityBuilder;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;

import java.util.Map;

/**
 * Makes a Mega ability usable as an ability-kit ability: the kit call runs one API of the Mega
 * ability with the call's parameters.
 */
public class Mega2AKBuilder implements AKIBuilderAbility {

    /**
     * May be null; then every built ability answers with an error result instead of running.
     */
    private final IAbilityBuilder megaBuilder;
    private final String api;

    public Mega2AKBuilder(IAbilityBuilder megaBuilder, String api) {
        this.megaBuilder = megaBuilder;
        this.api = api;
    }

    @Override
    public AKBaseAbility build(Object object) {
        // Built once per build call, so every execution of the returned ability reuses the same
        // Mega ability.
        final IAbility ability = megaBuilder == null ? null : megaBuilder.build();
        return new AKBaseAbility<AKAbilityRuntimeContext>() {
            @Override
            protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, final AKIAbilityCallback callback) {
                if (ability == null) {
                    // Code 404 with the message below; the Mega builder was null or gave no
                    // ability.
                    return new AKAbilityErrorResult(new AKAbilityError(404, "mega ability not built"), true);
                }
                // Null data sends an empty JSON object as parameters. Each result the Mega ability
                // sends to the callback is converted and forwarded with its type; with no kit
                // callback those results are dropped.
                ExecuteResult result = ability.execute(api, toMegaContext(context), data == null ? new JSONObject() : data.getParams(),
                        new AbilityCallback(new IOnCallbackListener() {
                            @Override
                            public void onCallback(ExecuteResult r) {
                                if (callback != null) {
                                    callback.callback(r.getType(), toAkResult(r));
                                }
                            }
                        }));
                // A null synchronous result stays null, leaving the answer to the callback.
                return result == null ? null : toAkResult(result);
            }
        };
    }

    /**
     * Both env names are "abilitykit"; a null kit context gives an env with no Android context and
     * no view or user context.
     */
    static IAbilityContext toMegaContext(AKAbilityRuntimeContext context) {
        AbilityContext megaContext = new AbilityContext(new AbilityEnv("abilitykit", "abilitykit")
                .withContext(context == null ? null : context.getContext()));
        // Only UI runtime contexts carry the view that started the call.
        if (context instanceof AKUIAbilityRuntimeContext) {
            megaContext.withInvokeView(((AKUIAbilityRuntimeContext) context).getView());
        }
        if (context != null && context.getUserContext() != null) {
            // The value held by the user context is passed on, not the holder itself.
            megaContext.setUserContext(context.getUserContext().get());
        }
        return megaContext;
    }

    /**
     * The cast assumes the Mega data is a string-keyed map.
     */
    @SuppressWarnings("unchecked")
    static AKAbilityExecuteResult toAkResult(ExecuteResult result) {
        Map<String, Object> data = (Map<String, Object>) result.getData();
        JSONObject json = data == null ? null : new JSONObject(data);
        if (result instanceof ErrorResult) {
            ErrorResult error = (ErrorResult) result;
            int code;
            try {
                // Mega error codes are strings: "404" gives 404, while a non-numeric or null code
                // gives 500. The error result carries only the code and message, not the data.
                code = Integer.parseInt(error.getCode());
            } catch (NumberFormatException e) {
                code = 500;
            }
            return new AKAbilityErrorResult(new AKAbilityError(code, error.getMsg()), true);
        }
        // A result still executing becomes a non-final kit result with its data; any other
        // non-error result counts as finished.
        if (result.getStatusCode() == ExecuteResult.STATUS_EXECUTING) {
            return new AKAbilityExecuteResult(json, false);
        }
        return new AKAbilityFinishedResult(json);
    }
}
