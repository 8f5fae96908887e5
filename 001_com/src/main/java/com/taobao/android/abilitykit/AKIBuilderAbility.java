package com.taobao.android.abilitykit;

public interface AKIBuilderAbility {
}
