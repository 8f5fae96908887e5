package com.taobao.weaver.prefetch;

/** Hears the prefetch's state; set with {@link WMLPrefetch#registerPrefetchStatusListener}. */
public interface PrefetchStatusListener {
}
