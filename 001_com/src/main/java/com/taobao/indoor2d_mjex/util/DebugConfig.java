/*
 * Holds a single compile-time debug flag, set to false.
 */
package com.taobao.indoor2d_mjex.util;

public class DebugConfig {

	public static final boolean DEBUG_ENABLE = false;
}
