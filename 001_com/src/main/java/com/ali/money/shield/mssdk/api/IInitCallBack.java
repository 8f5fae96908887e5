package com.ali.money.shield.mssdk.api;

/** Hears the SDK's init: before it starts, when it is done, or that it was done before. */
public interface IInitCallBack {
    void onPreInited();

    void onInited();

    void alReadyInited();
}
