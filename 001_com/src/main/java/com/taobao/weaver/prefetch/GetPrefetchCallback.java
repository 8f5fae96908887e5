package com.taobao.weaver.prefetch;

/** Gets a page's prefetched data, or on error a response whose performance data says why. */
public interface GetPrefetchCallback {
    void onComplete(PrefetchDataResponse response);

    void onError(PrefetchDataResponse response);
}
