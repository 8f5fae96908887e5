/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.taobao.quatavio.util;

public class ImageCompressManager {
}
