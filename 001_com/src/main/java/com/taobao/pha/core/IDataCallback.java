package com.taobao.pha.core;

/** Answers an asynchronous request with a result of type T, or fails with a message. */
public interface IDataCallback<T> {
    void onSuccess(T data);

    void onFail(String message);
}
