package com.taobao.android.dinamicx.config;

public class DXConfigCenter {
}
