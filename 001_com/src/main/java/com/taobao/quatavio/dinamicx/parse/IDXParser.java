/*
 * Common contract for turning a raw response body string into a typed result.
 */
package com.taobao.quatavio.dinamicx.parse;

public interface IDXParser<T> {
    T parse(String body);
}
