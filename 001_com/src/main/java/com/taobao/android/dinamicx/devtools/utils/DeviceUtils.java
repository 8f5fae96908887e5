package com.taobao.android.dinamicx.devtools.utils;

public class DeviceUtils {
}
