/*
 * A static initializer runs once at class load, casting each entry of codes to a char in order and
 * storing the joined result in table.
 */
package com.dradator.shopcore.utils;

/**
 * 由字符编码拼成的 16 位字符串
 */
public final class StringTable {
	public static final int[] codes = { 75, 69, 89, 95, 80, 76, 65, 67, 69,
			72, 79, 76, 68, 69, 82, 95 };
	public static String table = "";

	static {
		char[] chars = new char[codes.length];
		for (int i = 0; i < codes.length; i++) {
			chars[i] = (char) codes[i];
		}
		table = String.copyValueOf(chars);

	}

}
