/*
 * Contract for a keyed in-memory store with put, get, remove, size and full clear.
 */
package com.alipay.mobile.alertsentry.engine.cache;

public interface MemoryCache<K, V> {
    void put(K key, V value);

    V get(K key);

    int size();

    void clearMemory();

    V remove(K key);

}
