/*
 * Holds no data, so only its type can tell receivers anything.
 */
package com.taobao.quatavio.event;

public class CloseFloatStirpeEvent {
}
