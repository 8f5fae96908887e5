package com.taobao.android.abilitykit;

public class AKUIAbilityRuntimeContext extends AKAbilityRuntimeContext {
}
