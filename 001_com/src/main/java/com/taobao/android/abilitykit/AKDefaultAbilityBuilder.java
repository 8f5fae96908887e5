package com.taobao.android.abilitykit;

public class AKDefaultAbilityBuilder<T extends AKBaseAbility> implements AKIBuilderAbility {
}
