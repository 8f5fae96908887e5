package com.taobao.tixel.dom;

import java.io.Serializable;

/**
 * Application data kept with a document or a node of type {@code T}.
 */
public interface Metadata<T> extends Serializable {
}
