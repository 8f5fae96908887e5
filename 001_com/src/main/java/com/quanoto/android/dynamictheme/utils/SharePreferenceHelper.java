/*
 * Keeps one shared-preferences store for the process and wraps plain string reads and writes, plus
 * storage of the top-bar and tab-bar config lists. The lists are turned into strings by
 * object2string, which Java-serializes them and Base64-encodes the bytes. They are stored under
 * fixed keys and rebuilt by string2object when read. Saving skips a null or empty list, so an
 * earlier stored list stays in place. Reading returns null when nothing is stored.
 */
package com.quanoto.android.dynamictheme.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import com.quanoto.android.dynamictheme.business.MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TabBarConfig;
import com.quanoto.android.dynamictheme.business.MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData.TopBarConfig;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SharePreferenceHelper {

	private SharedPreferences sharedPreferences;
	/**
	 * Created eagerly when the class is first used, so the constructor's call for the application
	 * runs at that moment.
	 */
	private static SharePreferenceHelper sharePreferenceHelper = new SharePreferenceHelper();
	private static final String DYNAMIC_THEME_CONFIG_TOPBAR_DATA = "DYNAMIC_THEME_CONFIG_TOPBAR_DATA";
	private static final String DYNAMIC_THEME_CONFIG_TABBAR_DATA = "DYNAMIC_THEME_CONFIG_TABBAR_DATA";

	private SharePreferenceHelper() {
		sharedPreferences = IntimeRuntime.getApplication()
				.getSharedPreferences("APP_COMPAT_SHAREPREFERENCE_DB_NAME",
						Context.MODE_APPEND);
	}

	public static SharePreferenceHelper getInstance() {
		return sharePreferenceHelper;
	}

	public SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}

	/**
	 * 获取Editor
	 */
	public Editor getSharedPreferencesEditor() {
		return sharedPreferences.edit();
	}
	
	/**
	 * apply() writes to disk asynchronously, while the save methods below use commit(), which
	 * blocks until the write finishes.
	 */
	public void removeKey(String key) {
		Editor editor = getSharedPreferencesEditor();
		editor.remove(key);
		editor.apply();
	}

	/**
	 * 保存地址
	 */
	public void saveFilePath(String key, String value) {
		Editor edit = sharedPreferences.edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * 获取地址
	 */
	public String getFilePath(String key) {
		return sharedPreferences.getString(key, null);
	}
	
	public void saveDynamicThemeConfig(
			List<TopBarConfig> topBarList,
			List<TabBarConfig> tabBarList) {
		
		// A null or empty list leaves the value stored under this key untouched; only removeKey
		// clears it.
		if (topBarList != null && topBarList.size() > 0) {
			String serialized = SharePreferenceHelper.object2string(topBarList);
			sharedPreferences.edit().putString(DYNAMIC_THEME_CONFIG_TOPBAR_DATA, serialized).commit();
		}
		
		if (tabBarList != null && tabBarList.size() > 0) {
			String serialized = SharePreferenceHelper.object2string(tabBarList);
			sharedPreferences.edit().putString(DYNAMIC_THEME_CONFIG_TABBAR_DATA, serialized).commit();
		}
		
	}
	
	public ArrayList<TopBarConfig> getDynamicThemeTopbarConfig() {
		// The default sends a missing key through the same isEmpty check as an empty stored value,
		// and both return null.
		String serialized = sharedPreferences.getString(DYNAMIC_THEME_CONFIG_TOPBAR_DATA, "");
		if (!TextUtils.isEmpty(serialized)) {
			// string2object returns null when decoding fails, so a stored but unreadable value
			// also yields null here.
			return (ArrayList<TopBarConfig>)string2object(serialized);
		}
		return null;
	}
	
	public ArrayList<TabBarConfig> getDynamicThemeTabbarConfig() {
		String serialized = sharedPreferences.getString(DYNAMIC_THEME_CONFIG_TABBAR_DATA, "");
		if (!TextUtils.isEmpty(serialized)) {
			return (ArrayList<TabBarConfig>)string2object(serialized);
		}
		return null;
	}

	/**
	 * 将 Object 转为 String 
	 */
	public static String object2string(Object object){
		ObjectOutputStream oos = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The result stays empty if serialization throws, for example NotSerializableException
		// when an element does not implement Serializable. The exception is only printed.
		String serStr = "";
		
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			// Flushing pushes the stream's buffered data into baos before its bytes are copied;
			// without it the array could be incomplete.
			oos.flush();
			
			// 对 byte[] 进行 Base64 编码
			byte[] bytes = baos.toByteArray();
			// DEFAULT flags add line breaks to the output, and string2object decodes with the same
			// flags, so the round trip matches.
			serStr = Base64.encodeToString(bytes,Base64.DEFAULT);
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			try {
				if (oos != null) {
					oos.close();
				}
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	
		return serStr;
	}
	
	/**
	 * 将 String 转为 Object 
	 */
	public static Object string2object(String serStr){
		ObjectInputStream ois = null;
		ByteArrayInputStream bais = null;
		Object obj = null;
		
		try {
			
			// Null or empty input skips decoding, and the method returns null.
			if (!TextUtils.isEmpty(serStr)) {
				// 对 Base64 格式的字符串进行解码
				byte[] bytes = Base64.decode(serStr,Base64.DEFAULT);
				bais = new ByteArrayInputStream(bytes);
				ois = new ObjectInputStream(bais);
				// Bad Base64, a corrupt stream or an unknown class lands in the catch below, and
				// the method returns null.
				obj = (Serializable) ois.readObject();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			
			try {
				if (ois != null) {
					ois.close();
				}
				if (bais != null) {
					bais.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		return obj;
	}
}
