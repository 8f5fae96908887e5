package com.taobao.android.abilitykit;

public class AKUserContext<T> {
}
