package com.taobao.pha.core;

public interface IDataCallback<T> {
    void onSuccess(String a0);
    void onFail(String a0);
}
