package com.taobao.android.abilitykit;

public abstract class AKBaseAbility<T extends AKAbilityRuntimeContext> {
}
