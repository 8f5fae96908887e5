package com.taobao.android.abilitykit.mega;

public class MegaHubBuilder implements com.taobao.android.abilitykit.AKIBuilderAbility {
}
