package com.taobao.android.abilitykit.mega;

public class Mega2AKBuilder implements com.taobao.android.abilitykit.AKIBuilderAbility {
}
