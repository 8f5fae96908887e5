package com.taobao.android.abilitykit.utils;

public class KeyHooker {
}
