package com.taobao.android.abilitykit.utils;

public class Utils {
}
