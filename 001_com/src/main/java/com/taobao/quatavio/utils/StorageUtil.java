/*
 * Static helpers built on CommonApplication.application: opening a private SharedPreferences file
 * by name, checking whether external storage is mounted, and reading a Properties file from
 * assets.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.taobao.quatavio.application.CommonApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 媒体管理，如检测某媒体是否可用
 * 
 */
public final class StorageUtil{

	/**
	 * <p>
	 * 本地文件存储 共用的 SharedPreferences storage file
	 * </p>
	 * 
	 * @param name
	 * @return SharedPreferences
	 */
	public static SharedPreferences getSharedPreferences(String name){
		return CommonApplication.application.getSharedPreferences(name,Context.MODE_PRIVATE);
	}
	
	/**
	 * 监测扩展介质（SD卡）是否可用
	 * 
	 * @return <br>=true, 可用，　<br>=false, 不可用
	 */
	public static boolean isMediaMounted() {
		String storageState = Environment.getExternalStorageState();
		// A null or empty state counts as not mounted. Only MEDIA_MOUNTED passes, so read-only
		// media returns false.
		return CommonUtil.isNotEmpty(storageState) ?
				storageState.equals(Environment.MEDIA_MOUNTED) : false;
	}	
	
			
	/**
	 * 加载配置文件
	 * 
	 * @param file
	 */
	public static Properties loadAssetsProperties(String file) {
		if (CommonUtil.isNotEmpty(file)) {
			InputStream istream = null;
			Properties properties = null;
			try {
				istream = CommonApplication.application.getAssets().open(file);
				// A stream without mark support yields null, not an empty Properties.
				if (null != istream && istream.markSupported()) {
					properties = new Properties();
					properties.load(istream);
					return properties;
				}       
			} catch (Exception e) {
				e.printStackTrace();
				// properties is null here unless load itself threw, in which case a partly filled
				// object is returned.
				return properties;
			} finally {
				// Runs on every path, including the early returns, so an opened stream is always
				// closed.
				if (istream != null) {
					try {
						istream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	 }	
}
