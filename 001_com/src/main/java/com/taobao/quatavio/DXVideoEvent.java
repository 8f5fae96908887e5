/*
 * Declares an empty class with no fields, methods or behaviour of its own.
 */
package com.taobao.quatavio;

public class DXVideoEvent {
}
