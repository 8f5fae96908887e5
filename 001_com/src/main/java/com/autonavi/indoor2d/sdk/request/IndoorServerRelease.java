/*
 * Holds production server addresses and request paths as public constants, with no test switch. It
 * also has its own client source and extra parameters.
 */
package com.autonavi.indoor2d.sdk.request;

public class IndoorServerRelease {
	public static final String INDOORMAP_INDOORDATA_SERVER_ADDRESS = "http://indoor.amap.com";// 室内图服务器地址

	public static final String INDOORMAP_ROUTE_SERVER_ADDRESS = "http://m5.amap.com/";// 室内图服务器地址

	public static final String INDOORMAP_INDOORDATA_REQPATH = "ws/mapapi/indoor_maps/";// 室内图url,后接室内图ID
	public static final String INDOORMAP_BUILDDINGLST_REQPATH = "ws/mapapi/indoor_maps_lite/";// 建筑物信息
	public static final String INDOORMAP_ROUTE_REQPATH = "ws/transfer/navigation/indoor";// 室内导航路线规划
	/**
	 * This flag defaults to false, and nothing in this class reads or sets it.
	 */
	public static boolean isEncrypt;

	public static final String mIndoorMapRequestURL = "http://indoor.amap.com/";// 获取室内图地址

	/**
	 * 请求品牌图标地址
	 */
	public static String mRequestIconURL = "http://indoor.amap.com/indoormaps_icon/BrandIcon";

	/**
	 * This field is independent of the ones in IndoorServer and IndoorServerTest, so setting one
	 * does not change the others.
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

}
