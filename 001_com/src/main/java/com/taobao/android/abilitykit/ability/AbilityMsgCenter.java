package com.taobao.android.abilitykit.ability;

public class AbilityMsgCenter {
}
