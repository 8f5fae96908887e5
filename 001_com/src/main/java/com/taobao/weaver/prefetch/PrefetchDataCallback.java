package com.taobao.weaver.prefetch;

/** Hears how a handler's prefetch ended. */
public interface PrefetchDataCallback {
    void onComplete(PrefetchDataResponse response);

    void onError(String code, String message);
}
