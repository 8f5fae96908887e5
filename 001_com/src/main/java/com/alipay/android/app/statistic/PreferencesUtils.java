/*
 * Wraps named SharedPreferences files, opening each one once and caching it in a lazily created
 * static map so later calls reuse it. By default values are 3DES-encrypted with the device DES key
 * on write and decrypted on read through TriDesImpl; overloads with a flag allow plain storage.
 * When no application context is available, every method returns false or the supplied default
 * value.
 */
package com.alipay.android.app.statistic;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.app.sys.DeviceInfo;
import com.alipay.android.app.sys.GlobalContext;
import com.taobao.verify.Verifier;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences使用的简单封装，SharedPreferences实例缓存在static变量中
 */
public class PreferencesUtils {
	/**
	 * Created lazily in get; holds one SharedPreferences per file name.
	 */
	private static Map<String, SharedPreferences>	prefMap		= null;

	public PreferencesUtils() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}

	/**
	 * 加载
	 * @param key
	 * @return
	 */
	private static SharedPreferences get(String key) {
		if (prefMap == null) {
			prefMap = new HashMap<String, SharedPreferences>();
		}
		SharedPreferences prefer = null;
		if (prefMap.containsKey(key)) {
			prefer = prefMap.get(key);
		} else if (GlobalContext.getInstance().getContext() != null) {
			prefer = GlobalContext.getInstance().getContext().getSharedPreferences(key, Context.MODE_PRIVATE);
			prefMap.put(key, prefer);
		}
		return prefer;
	}

	public static boolean putString(String key, String name, String value, boolean encode) {
		SharedPreferences prefs = get(key);
		if (prefs == null) {
			return false;
		}
		String val = null;
		if (encode) {
			// If encryption fails TriDesImpl.encrypt returns null, and that null is what gets
			// stored.
			val = TriDesImpl.encrypt(DeviceInfo.getDesKey(GlobalContext.getInstance().getContext()), value);
		} else {
			val = value;
		}
		// commit writes synchronously; its result is ignored and true is returned regardless.
		prefs.edit().putString(name, val).commit();
		return true;
	}
	
	public static boolean putString(String key, String name, String value) {
		return putString(key, name, value, true);
	}

	public static String getString(String key, String name, String defaultValue, boolean decode) {
		SharedPreferences prefs = get(key);
		if (prefs == null) { //空的情况
			return defaultValue;
		}
		String value = prefs.getString(name, defaultValue);
		String val = null;
		// Decryption runs only for names that are stored, so a missing name returns defaultValue
		// untouched rather than trying to decrypt it.
		if (decode && prefs.contains(name)) {
			val = TriDesImpl.decrypt(DeviceInfo.getDesKey(GlobalContext.getInstance().getContext()), value);
		} else {
			val = value;
		}
		return val;
	}
	
	public static String getString(String key, String name, String defaultValue) {
		return getString(key, name, defaultValue, true);
	}

	/**
	 * 判断key值是否存在
	 */
	public static boolean exists(String key, String name) {
		SharedPreferences prefs = get(key);
		if (prefs == null)
			return false;

		// Tests only that the name is stored, without decrypting its value.
		return prefs.contains(name);
	}

	public static boolean remove(String key, String name) {
		SharedPreferences prefs = get(key);
		if (prefs == null)
			return false;
		return prefs.edit().remove(name).commit();
	}

	public static boolean clear(String key) {
		SharedPreferences prefs = get(key);
		if (prefs != null)
			prefs.edit().clear().commit();
		return false;
	}
}
