package com.taobao.android;

public class AppMonitorAbility {
}
