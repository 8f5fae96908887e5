/*
 * Callback for a task that either succeeds or fails with a message.
 */
package com.quanoto.android.android4login.service;

public interface ICallBack {
    public void onSuccess();

    public void onError(String error);
}
