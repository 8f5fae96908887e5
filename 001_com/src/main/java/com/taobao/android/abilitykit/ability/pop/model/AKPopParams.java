package com.taobao.android.abilitykit.ability.pop.model;

public class AKPopParams {
}
