package com.taobao.android.abilitykit;

import android.util.Log;

import com.taobao.android.abilitykit.ability.AbilityMsgCenter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs abilities by key: the global builders given to {@link #init} and the ones registered on
 * this engine. Each engine has its own message center.
 */
public class AKAbilityEngine {

    private static final String TAG = "AKAbilityEngine";
    private static final Map<String, AKIBuilderAbility> GLOBAL = new ConcurrentHashMap<>();

    private final Map<String, AKIBuilderAbility> local = new ConcurrentHashMap<>();
    private final AbilityMsgCenter abilityMsgCenter = new AbilityMsgCenter();

    public static void init(AKAbilityGlobalInitConfig config) {
        if (config != null && config.getAbilityKitMap() != null) {
            for (Map.Entry<String, AKIBuilderAbility> e : config.getAbilityKitMap().entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    GLOBAL.put(e.getKey(), e.getValue());
                }
            }
        }
    }

    public void registerAbility(String key, AKIBuilderAbility builder) {
        if (key != null && builder != null) {
            local.put(key, builder);
        }
    }

    public AbilityMsgCenter getAbilityMsgCenter() {
        return abilityMsgCenter;
    }

    /** The builder registered under the key, this engine's first; null when none is. */
    public AKIBuilderAbility getBuilder(String key) {
        if (key == null) {
            return null;
        }
        AKIBuilderAbility builder = local.get(key);
        return builder != null ? builder : GLOBAL.get(key);
    }

    /**
     * Runs the ability named by the data's type. An unknown type gives an error result.
     */
    @SuppressWarnings("unchecked")
    public AKAbilityExecuteResult executeAbility(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        String type = data == null ? null : data.getAbilityType();
        AKIBuilderAbility builder = getBuilder(type);
        AKBaseAbility ability = builder == null ? null : builder.build(null);
        if (ability == null) {
            Log.w(TAG, "no ability for " + type);
            return new AKAbilityErrorResult(new AKAbilityError(404, "ability not found: " + type), true);
        }
        if (context != null && context.getAbilityEngine() == null) {
            context.setAbilityEngine(this);
        }
        return ability.execute(data, context, callback);
    }
}
