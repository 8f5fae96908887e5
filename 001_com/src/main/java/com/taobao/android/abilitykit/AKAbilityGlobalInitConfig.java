package com.taobao.android.abilitykit;

public class AKAbilityGlobalInitConfig {
}
