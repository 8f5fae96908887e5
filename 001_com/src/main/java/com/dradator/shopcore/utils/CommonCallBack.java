package com.dradator.shopcore.utils;

/** Gets the result of an asynchronous load, or hears that it was given up. */
public interface CommonCallBack<T> {
    void callback(T result);

    void cancel();
}
