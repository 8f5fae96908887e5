/*
 * Generic result callback that passes typed data on success and plain strings for errors and
 * failures.
 */
package com.quanoto.android.miaojie_live_bundle.contract;

public interface ResponseCallBack<T> {
    void onError(String errorCode);

    void onFailure(String reason);

    void onSuccess(T data);
}
