package com.taobao.android;

/**
 * Told of an image event; the return value tells whether the listener consumed it.
 */
public interface AliImageListener<T> {
    boolean onHappen(T event);
}
