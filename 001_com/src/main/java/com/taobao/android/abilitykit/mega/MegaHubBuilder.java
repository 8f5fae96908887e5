/*
 * Exposes one API of a Mega ability, looked up by name in the ability hub, as an ability-kit
 * ability. Each execution builds a hub adapter over the kit context's Android context. It converts
 * the context with Mega2AKBuilder.toMegaContext and calls the API asynchronously. Each Mega result
 * is converted with Mega2AKBuilder.toAkResult and passed to the kit callback.
 */
package com.taobao.android.abilitykit.mega;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;

/**
 * An ability-kit ability that calls one API of a Mega ability registered by name in the hub;
 * the answers come through the callback.
 */
public class MegaHubBuilder implements AKIBuilderAbility {

    private final String abilityName;
    private final String api;

    public MegaHubBuilder(String abilityName, String api) {
        this.abilityName = abilityName;
        this.api = api;
    }

    @Override
    public AKBaseAbility build(Object object) {
        return new AKBaseAbility<AKAbilityRuntimeContext>() {
            @Override
            protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, final AKIAbilityCallback callback) {
                // A new adapter is made for every execution; none is kept between calls.
                AbilityHubAdapter adapter = new AbilityHubAdapter(new AbilityEnv("abilitykit", "abilitykit")
                        .withContext(context == null ? null : context.getContext()));
                adapter.asyncCall(abilityName, api, Mega2AKBuilder.toMegaContext(context),
                        data == null ? new JSONObject() : data.getParams(), new IOnCallbackListener() {
                            @Override
                            public void onCallback(ExecuteResult result) {
                                if (callback != null) {
                                    callback.callback(result.getType(), Mega2AKBuilder.toAkResult(result));
                                }
                            }
                        });
                // The result is never returned here, only through the callback.
                return null;
            }
        };
    }
}
