/*
 * Holds no fields, so only its type carries meaning.
 */
package com.taobao.quatavio.eventbus;

public class WeexDugTollEvent {
}
