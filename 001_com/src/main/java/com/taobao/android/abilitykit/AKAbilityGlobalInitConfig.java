package com.taobao.android.abilitykit;

import java.util.HashMap;
import java.util.Map;

/**
 * What the ability kit is set up with: the builders of the global abilities by key.
 */
public class AKAbilityGlobalInitConfig {

    final Map<String, AKIBuilderAbility> abilityKitMap;
    final Object remoteDebugLog;

    private AKAbilityGlobalInitConfig(Builder builder) {
        abilityKitMap = builder.abilityKitMap;
        remoteDebugLog = builder.remoteDebugLog;
    }

    public Map<String, AKIBuilderAbility> getAbilityKitMap() {
        return abilityKitMap;
    }

    public static class Builder {
        private final Map<String, AKIBuilderAbility> abilityKitMap = new HashMap<>();
        private Object remoteDebugLog;

        public Builder withGlobalAbilityKitMap(Map<String, ? extends AKIBuilderAbility> map) {
            if (map != null) {
                abilityKitMap.putAll(map);
            }
            return this;
        }

        /** A debug log the caller may give; kept, not used to send anything. */
        public Builder withAbilityRemoteDebugLog(Object log) {
            remoteDebugLog = log;
            return this;
        }

        public AKAbilityGlobalInitConfig build() {
            return new AKAbilityGlobalInitConfig(this);
        }
    }
}
