/*
 * Computes the MD5 digest of a string and renders it as lowercase hex, two digits per byte,
 * through a shared digit table.
 */
package com.baidu.haotian.compliance.shell.http;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Md5Utils {

    public static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4",
        "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /**
     * 获取Md5字符串
     */
    public static String md5(String s) {
    	// Null or empty input returns null; if hashing throws, the copied input string is returned
    	// instead of a digest.
    	if (TextUtils.isEmpty(s))
    		return null;
        String value = null;
        try {
        	value = new String(s);
        	MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            byte[] digest = md5.digest(value.getBytes());
            value = toHex(digest);
        } catch (Throwable e) {
        }
        return value;
    }
    
    public static String toHex(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			int n = b[i];
			// Maps a signed byte onto 0 to 255, e.g. -1 becomes 255, which gives the digits "f"
			// and "f".
			if (n < 0) {
				n = 256 + n;
			}
			int d1 = n / 16;
			int d2 = n % 16;
			sb.append(HEX_DIGITS[d1] + HEX_DIGITS[d2]);
		}
		return sb.toString();
	}
}
