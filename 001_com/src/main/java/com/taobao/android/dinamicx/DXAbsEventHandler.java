package com.taobao.android.dinamicx;

public abstract class DXAbsEventHandler implements IDXEventHandler {
}
