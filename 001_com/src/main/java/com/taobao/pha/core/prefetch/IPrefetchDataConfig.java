package com.taobao.pha.core.prefetch;

/**
 * The settings an app gives the data prefetch of PHA pages (set with
 * {@link PrefetchDataAdapter.Builder#setConfig}); the container keeps it for the prefetch handler.
 */
public interface IPrefetchDataConfig {
}
