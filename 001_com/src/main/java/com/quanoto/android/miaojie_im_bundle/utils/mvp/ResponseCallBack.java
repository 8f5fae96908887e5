/*
 * Callback that gets typed data on success, or a message on error or failure.
 */
package com.quanoto.android.miaojie_im_bundle.utils.mvp;

public interface ResponseCallBack<T> {

    void onSuccess(T data);

    void onError(String errorMsg);

    void onFailure(String errorMsg);
}
