/*
 * Parses a string as a signed decimal long, returning the given default whenever parsing fails.
 */
package com.taobao.quatavio.utils;

public class NumberParser {
	
	public static long safeParseLong(String number, long defaultValue) {
		try {
			return Long.parseLong(number);
		} catch (Exception e) {
			e.printStackTrace();
			return defaultValue;
		}
	}

}
