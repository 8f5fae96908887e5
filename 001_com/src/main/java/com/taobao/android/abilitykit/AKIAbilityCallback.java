package com.taobao.android.abilitykit;

/**
 * Where an ability sends its later answers; {@code type} names the answer (for example
 * "onComplete", "true", "false").
 */
public interface AKIAbilityCallback {
    void callback(String type, AKAbilityExecuteResult result);
}
