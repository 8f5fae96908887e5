/*
 * Declares an empty public class with no fields or methods.
 */
package com.taobao.quatavio.dinamicx.base;

public class MJDXDataManager {
}
