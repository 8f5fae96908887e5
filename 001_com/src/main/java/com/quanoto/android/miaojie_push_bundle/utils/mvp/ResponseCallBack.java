package com.quanoto.android.miaojie_push_bundle.utils.mvp;

/**
 * Receives an async result as an error message, a failure message or data of type T.
 */
public interface ResponseCallBack<T> {

    void onError(String message);

    void onFailure(String message);

    void onSuccess(T data);
}
