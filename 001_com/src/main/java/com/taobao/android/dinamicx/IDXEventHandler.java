package com.taobao.android.dinamicx;

public interface IDXEventHandler {
}
