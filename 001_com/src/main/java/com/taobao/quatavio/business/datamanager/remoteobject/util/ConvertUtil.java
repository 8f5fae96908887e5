/*
 * Lenient conversions that turn strings or objects into int, long, boolean or a non-null String,
 * returning a fallback instead of throwing when the input is malformed.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.util;

import com.quanoto.android.runtime.utils.StringUtil;

public class ConvertUtil {
	/**
	 * 安全的将字符串转换为int型整数
	 */
	public static int safeConvertInt(String value, int defaultValue) {
		int retValue = defaultValue;
		try {
			// Integer.valueOf throws NumberFormatException for null as well as for non-numeric or
			// out-of-range text, so null, "abc" and "3000000000" all return defaultValue.
			retValue = Integer.valueOf(value);
		} catch (NumberFormatException nfe) {
			retValue = defaultValue;
		}
		return retValue;
	}

	/**
	 * 安全的字符串转换为long型整数
	 */
	public static long safeConvertLong(String value, long defaultValue) {
		long retValue = defaultValue;
		try {
			// Long.valueOf behaves the same way: null, blank or non-numeric text yields
			// defaultValue.
			retValue = Long.valueOf(value);
		} catch (NumberFormatException nfe) {
			retValue = defaultValue;
		}
		return retValue;
	}

	public static boolean safeConvertBoolean(Object object) {
        if (object == null){
            return false;
        }
        if (object instanceof Boolean){
            return (Boolean) object;
        }
        else if (object instanceof String){
            String tmp = (String) object;
            if (StringUtil.isBlank(tmp)){
                return false;
            }

            // Only the first character decides. "false", "No" and "0" give false, while "yes", "1"
            // or "off" give true. Objects that are neither Boolean nor String also reach the final
            // true.
            switch (Character.toLowerCase(tmp.charAt(0))){
                case 'f':
                case 'n':
                case '0':
                    return false;
            }
        }
        return true;
    }


    /**
     * 转换字符串,不会有空的情况
     */
    public static String safeConvertString(String value){
        return value != null ? value : "";
    }
}
