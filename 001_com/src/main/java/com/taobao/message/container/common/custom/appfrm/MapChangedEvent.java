/*
 * Holds one change of a data-binding observable map as the map and the key whose entry changed.
 * Only the key is carried, not the new value.
 */
package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.ObservableMap;

/**
 * A change of one key of an observable map.
 */
public class MapChangedEvent<K, V> {

    private final ObservableMap<K, V> map;

    private final K key;

    public MapChangedEvent(ObservableMap<K, V> map, K key) {
        this.map = map;
        this.key = key;
    }

    public ObservableMap<K, V> getMap() {
        return map;
    }

    public K getKey() {
        return key;
    }
}
