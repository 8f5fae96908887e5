package com.taobao.android.dinamicx.config;

public interface IDXConfigInterface {
}
