package com.taobao.android;

public interface AliImageListener<T> {
}
