package com.alipay.mobile.alertsentry.trace;

/**
 * Watches one trace between Engine.beginWatch and Engine.endWatch (kept in the engine's watch-dog
 * cache by trace id). It has no members of its own: the engine only keeps and drops it.
 */
public interface WatchDog {
}
