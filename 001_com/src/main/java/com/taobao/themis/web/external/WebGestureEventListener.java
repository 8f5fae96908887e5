/*
 * An empty interface with no methods to implement.
 */
package com.taobao.themis.web.external;

public interface WebGestureEventListener {
}
