package com.taobao.android.dinamicx.devtools.floatview.utils;

public class DisplayUtils {
}
