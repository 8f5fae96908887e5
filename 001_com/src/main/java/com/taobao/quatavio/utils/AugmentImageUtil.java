/*
 * Declares an empty utility class with no fields or methods.
 */
package com.taobao.quatavio.utils;

public class AugmentImageUtil {

}
