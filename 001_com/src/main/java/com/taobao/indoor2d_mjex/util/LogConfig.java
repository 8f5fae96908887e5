/*
 * Holds a constant log-printing switch set to false and reports "/" as the log directory.
 */
package com.taobao.indoor2d_mjex.util;

public class LogConfig {
	public static final boolean PRINT_LOG = false;
	
	public static String getLogDir() {
		return "/";
	}
}
