/*
 * Wraps one private SharedPreferences file per name and caches one wrapper per name, so repeated
 * getInstance calls share it. Every read and write locks the underlying SharedPreferences object,
 * and each write or clear commits synchronously before returning. Files are opened through the
 * IntimeRuntime application, so that application must be available before the first getInstance
 * for a given name.
 */
package com.quanoto.android.runtime.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SPFUtil {

	/**
	 * Cache of wrappers by file name; entries are never removed.
	 */
	private static Map<String, SPFUtil> instanceMap = new ConcurrentHashMap<String, SPFUtil>();
	private SharedPreferences mSharedPreference = null;

	private SPFUtil(String sPFName) {
		mSharedPreference = IntimeRuntime.getApplication()
				.getSharedPreferences(sPFName, Context.MODE_PRIVATE);
	}

	public static SPFUtil getInstance(String spfName) {
		// Locking on the class makes the check-then-create step atomic, so two threads asking for
		// the same new name get one instance.
		synchronized (SPFUtil.class) {
			if (instanceMap.containsKey(spfName)) {
				return instanceMap.get(spfName);
			} else {
				SPFUtil instance = new SPFUtil(spfName);
				instanceMap.put(spfName, instance);
				return instance;
			}
		}
	}

	public Boolean getBoolean(String key, Boolean defaultVal) {
		synchronized (mSharedPreference) {
			return mSharedPreference.getBoolean(key.toString(), defaultVal);
		}
	}

	/**
	 * Missing keys read as true here, unlike the numeric getters that default to 0 and getString
	 * that defaults to an empty string.
	 */
	public Boolean getBoolean(String key) {
		return getBoolean(key, true);
	}

	public float getFloat(String key, float defaultVal) {
		synchronized (mSharedPreference) {
			return mSharedPreference.getFloat(key.toString(), defaultVal);
		}
	}

	public float getFloat(String key) {
		return getFloat(key, 0);
	}

	public int getInt(String key, int defaultVal) {
		synchronized (mSharedPreference) {
			try {
				// Only this getter catches errors, for example a ClassCastException when the key
				// holds a non-int value, and returns the default instead.
				return mSharedPreference.getInt(key.toString(), defaultVal);
			} catch (Exception e) {
				e.printStackTrace();
				return defaultVal;
			}
		}
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public long getLong(String key, long defaultVal) {
		synchronized (mSharedPreference) {
			return mSharedPreference.getLong(key.toString(), defaultVal);
		}
	}

	public long getLong(String key) {
		return getLong(key, 0);
	}

	public String getString(String key, String defaultVal) {
		synchronized (mSharedPreference) {
			return mSharedPreference.getString(key.toString(), defaultVal);
		}
	}

	public String getString(String key) {
		return getString(key, "");
	}

	public void putBoolean(String key, Boolean value) {
		synchronized (mSharedPreference) {
			SharedPreferences.Editor editor = mSharedPreference.edit();
			editor.putBoolean(key.toString(), value);
			// commit() blocks the calling thread, with the lock held, until the value is written.
			// Its boolean result is not checked.
			editor.commit();
		}
	}

	public void putFloat(String key, Float value) {
		synchronized (mSharedPreference) {
			SharedPreferences.Editor editor = mSharedPreference.edit();
			editor.putFloat(key.toString(), value);
			editor.commit();
		}
	}

	public void putInt(String key, int value) {
		synchronized (mSharedPreference) {
			SharedPreferences.Editor editor = mSharedPreference.edit();
			editor.putInt(key.toString(), value);
			editor.commit();
		}
	}

	public void putLong(String key, long value) {
		synchronized (mSharedPreference) {
			SharedPreferences.Editor editor = mSharedPreference.edit();
			editor.putLong(key.toString(), value);
			editor.commit();
		}
	}

	public void putString(String key, String value) {
		synchronized (mSharedPreference) {
			SharedPreferences.Editor editor = mSharedPreference.edit();
			editor.putString(key.toString(), value);
			editor.commit();
		}
	}

	public Map<String, ?> getAll() {
		synchronized (mSharedPreference) {
			// Returns the map SharedPreferences hands back; SharedPreferences does not allow
			// changes to this map.
			return mSharedPreference.getAll();
		}
	}

	public void clear() {
		synchronized (mSharedPreference) {
			SharedPreferences.Editor editor = mSharedPreference.edit();
			// Removes every key in this file and commits the change before returning.
			editor.clear();
			editor.commit();
		}
	}
}
