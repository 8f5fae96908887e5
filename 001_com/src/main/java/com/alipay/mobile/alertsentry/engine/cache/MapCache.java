/*
 * Backs MemoryCache with a ConcurrentHashMap; each call maps straight onto the map, and nothing is
 * ever evicted.
 */
package com.alipay.mobile.alertsentry.engine.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于ConcurrentHashMap的一级内存缓存实现
 */
public class MapCache<K, V> implements MemoryCache<K, V> {
    private final ConcurrentHashMap<K, V> map;

    /**
     * maxSize only sizes the initial table; the map grows past it.
     */
    public MapCache(int maxSize) {
        map = new ConcurrentHashMap<K, V>(maxSize);
    }

    /**
     * ConcurrentHashMap throws NullPointerException on a null key or value, and a put on an
     * existing key overwrites its value.
     */
    @Override
    public void put(K key, V value) {
        map.put(key, value);
    }

    @Override
    public V get(K key) {
        return map.get(key);
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public void clearMemory() {
        map.clear();
    }

    @Override
    public V remove(K key) {
        return map.remove(key);
    }
}
