/*
 * Singleton keyed store that hands data off once: values are held through soft references, so the
 * collector may clear them, and each read removes the entry.
 */
package com.quanoto.android.common.utils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 以软引用暂存数据，取出后即移除
 */
public class DataHolder {
	private static volatile DataHolder instance;
	/** 所有任务的数据列表 */
	private Map<String, SoftReference<Object>> dataList = new HashMap<String, SoftReference<Object>>();

	public static DataHolder getInstance() {
		// Double-checked locking; marking instance volatile makes the fully built object visible
		// to other threads.
		if (instance == null) {
			synchronized (DataHolder.class) {
				if (instance == null) {
					instance = new DataHolder();
				}
			}
		}
		return instance;
	}

	/**
	 * 添加任务的数据
	 * 
	 * @param key
	 * @param data
	 */
	public void setData(String key, Object data) {
		SoftReference<Object> dd = new SoftReference<Object>(data);
		dataList.put(key, dd);
	}

	/**
	 * 获取存储的数据
	 * 
	 * @param key
	 * @return
	 */
	public <T> T getData(String key) {
		// Example: setData("a", x) then getData("a") returns x, or null if x was collected; a
		// second getData("a") returns null.
		SoftReference<Object> object = dataList.remove(key);
		if (object != null) {
			try {
				@SuppressWarnings("unchecked")
				T data = (T) object.get();
				return data;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
