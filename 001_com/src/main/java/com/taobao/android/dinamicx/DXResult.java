package com.taobao.android.dinamicx;

public class DXResult<T> {
}
