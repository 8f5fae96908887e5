/*
 * Holds the test-environment addresses and request paths as public constants, with the same shape
 * as IndoorServerRelease. It also has its own client source and extra parameters.
 */
package com.autonavi.indoor2d.sdk.request;

public class IndoorServerTest {
	
	/**
	 * Unlike IndoorServer's data address, this one carries an explicit port and a trailing slash.
	 * Callers that append a path should allow for that slash.
	 */
	public static final String INDOORMAP_INDOORDATA_SERVER_ADDRESS = "http://203.0.113.12:80/";// 室内图服务器地址
	
	public static final String INDOORMAP_ROUTE_SERVER_ADDRESS = "http://maps.testing.amap.com/";// 室内图服务器地址
	
	public static final String INDOORMAP_INDOORDATA_REQPATH = "ws/mapapi/indoor_maps/";// 室内图url,后接室内图ID
	public static final String INDOORMAP_BUILDDINGLST_REQPATH = "ws/mapapi/indoor_maps_lite/";// 建筑物信息

	public static final String mIndoorMapRequestURL = "http://203.0.113.12:80/";// 获取室内图地址
	
	public static final String INDOORMAP_ROUTE_REQPATH = "ws/transfer/navigation/indoor";// 室内导航路线规划


	public static String mRequestIconURL = "http://203.0.113.12:80/indoormaps_icon/BrandIcon";// 请求品牌图标地址

	/**
	 * This field is separate from the ones in IndoorServer and IndoorServerRelease, so setting it
	 * here does not affect them.
	 */
	private static int mClientSource;

	public static int getClientSource() {
		return mClientSource;
	}

	public static void setClientSource(int clientSource) {
		mClientSource = clientSource;
	}

	/**
	 * Starts as an empty string, so the getter returns null only if null is set explicitly.
	 */
	private static String mExtraParams = "";// 默认为空

	public static String getExtraParams() {
		return mExtraParams;
	}

	/**
	 * 设置扩展参数，比如udinfo
	 * 
	 * @param extraParams
	 */
	public static void setExtraParams(String extraParams) {
		mExtraParams = extraParams;
	}
	
	/**
	 * This flag defaults to false, and nothing in this class reads or sets it.
	 */
	public static boolean isEncrypt;
}
