package com.taobao.android.abilitykit;

public class AKAbilityFinishedResult extends AKAbilityExecuteResult {
}
