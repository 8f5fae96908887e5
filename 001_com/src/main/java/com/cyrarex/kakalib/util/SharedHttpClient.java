package com.cyrarex.kakalib.util;

import android.net.http.AndroidHttpClient;

/**
 * 类描述 ： SharedHttpClient  只创建一次httpClient的类
 */

public class SharedHttpClient {

	
	/**
	 * 类描述 ：singleStance
	 */
	private static AndroidHttpClient singleStance = null;
	
	  /**
	  * 方法功能描述 ：获取单实例HttpClient
	  * @param 无
	  * @return AndroidHttpClient
	  */
	  public static synchronized AndroidHttpClient getSingleHttpClient()
	  {
	    // Created on the first call and then reused, so every caller gets this same instance.
	    if (singleStance == null)
	      singleStance = getNewHttpClient();
	    return singleStance;
	  }

	  /**
	  * 方法功能描述 ：获取新的HttpClient
	  * @param 无
	  * @return AndroidHttpClient
	  */
	  public static synchronized AndroidHttpClient getNewHttpClient() {
	    AndroidHttpClient httpClient = null;
	    if (httpClient == null) {
	      // Each call builds a separate client that belongs to the caller.
	      httpClient = AndroidHttpClient.newInstance("apehills-android");
	    }
	    return httpClient;
	  }

}
