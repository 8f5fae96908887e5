/*
 * Provides static null-or-empty checks for maps, strings, lists and arrays. It also creates a
 * directory tree and reads a Properties entry with a fallback value.
 */
package com.quanoto.android.runtime.utils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class CommonUtil {
	public static final String TAG = "carlife CommonUtil";

	private volatile String versionName = null;
	
	/** 环境信息 */
	public static final String EnvConstantsO2OMiaoStreetHost ="EnvConstantsO2OMiaoStreetHost";

	/**
	 * map判空
	 *
	 * @param map
	 */
	public static boolean isNotEmpty(Map map) {
		return (map != null && map.size() > 0);
	}

	/**
	 * String类型判空
	 *
	 * @param str
	 */
	public static boolean isNotEmpty(String str) {
		return (str != null && str.length() > 0);
	}

	/**
	 * list判空
	 *
	 * @param list
	 */
	public static boolean isNotEmpty(List list) {
		return (list != null && list.size() > 0);
	}

	public static boolean isNotEmpty(byte[] a) {
		return (a != null && a.length > 0);
	}

	public static boolean isNotEmpty(String[] a) {
		return (a != null && a.length > 0);
	}

	/**
	 * 创建文件夹
	 *
	 * @param path
	 */
	public static boolean mkdirs(String path) {
		// Returns false for an empty path and also when the directory already exists, so true
		// means this call created it.
		if (CommonUtil.isNotEmpty(path)) {
			File file = new File(path);
			if (!file.exists()) {
				return file.mkdirs();
			}
		}
		return false;
	}

	/**
	 * 根据key获取属性值<br>
	 * properties为空、key为空或key不存在时返回默认值
	 *
	 * @param properties    对象
	 * @param key           属性名称
	 * @param defaultValue	默认值
	 */
	public static String getPropertyValue(final Properties properties, final String key, final String defaultValue) {
		String value = defaultValue;
		// containsKey looks only at the table itself, so a key that exists only in the Properties
		// defaults chain still yields defaultValue.
		if (properties != null && CommonUtil.isNotEmpty(key) && properties.containsKey(key)) {
			// getProperty still falls back to defaultValue when the stored value is not a String.
			value = properties.getProperty(key, defaultValue);
		}
		return value;
	}
}
