package com.taobao.tixel.dom;

/**
 * The children of a node, in order.
 */
public interface NodeList<T extends Node> extends Iterable<T> {

    int getLength();

    /** @return null past the end */
    T item(int index);
}
