/*
 * Holds the server base addresses and request paths for indoor map data, building lists, route
 * planning and brand icons. The getters choose between test and production values using isTest. It
 * also keeps process-wide client source and extra-parameter settings in static fields.
 */
package com.autonavi.indoor2d.sdk.request;

public class IndoorServer {
	private static final String INDOORMAP_INDOORDATA_SERVER_ADDRESS = "http://indoor.amap.com";// 室内图服务器地址

	private static final String INDOORMAP_ROUTE_SERVER_ADDRESS = "http://m5.amap.com/";// 室内图服务器地址

	/**
	 * The path ends with a slash so that an indoor map id can be appended directly.
	 */
	public static final String INDOORMAP_INDOORDATA_REQPATH = "ws/mapapi/indoor_maps/";// 室内图url,后接室内图ID
	public static final String INDOORMAP_BUILDDINGLST_REQPATH = "ws/mapapi/indoor_maps_lite/";// 建筑物信息
	public static final String INDOORMAP_ROUTE_REQPATH = "ws/transfer/navigation/indoor";// 室内导航路线规划
	/**
	 * This flag defaults to false, and nothing in this class reads or sets it.
	 */
	public static boolean isEncrypt;

	public static String getINDOORMAP_INDOORDATA_SERVER_ADDRESS() {
		return isTest ? TEST_INDOORMAP_INDOORDATA_SERVER_ADDRESS
				: INDOORMAP_INDOORDATA_SERVER_ADDRESS;
	}

	public static String getINDOORMAP_ROUTE_SERVER_ADDRESS() {
		return isTest ? TEST_INDOORMAP_ROUTE_SERVER_ADDRESS
				: INDOORMAP_ROUTE_SERVER_ADDRESS;
	}

	private static final String mIndoorMapRequestURL = "http://indoor.amap.com/";// 获取室内图地址

	private static final String TEST_INDOORMAP_INDOORDATA_SERVER_ADDRESS = "http://indooreditor.amap.com";

	private static final String TEST_INDOORMAP_ROUTE_SERVER_ADDRESS = "http://indooreditor.amap.com/";// 室内图服务器地址

	private static final String mTestIndoorMapRequestURL = "http://indooreditor.amap.com/";// 获取室内图地址
	/**
	 * Fixed at true, so every getter here returns its test address. Switching to production values
	 * means changing this constant and recompiling.
	 */
	private static final boolean isTest = true;

	public static String getIndoorMapRequestURL() {
		return isTest ? mTestIndoorMapRequestURL
				: mIndoorMapRequestURL;
	}

	private static String mRequestIconURL = "http://indoor.amap.com/indoormaps_icon/BrandIcon";// 请求品牌图标地址

	private static String mTestRequestIconURL = "http://indooreditor.amap.com/indoormaps_icon/BrandIcon";// 测试服请求品牌图标地址
	
	public static String getRequestIconURL() {
		return isTest ? mTestRequestIconURL
				: mRequestIconURL;
	}


	/**
	 * Defaults to 0 until setClientSource is called. It is static, so one value is shared by all
	 * callers in the process.
	 */
	private static int mClientSource;

	public static int getClientSource() {
		return mClientSource;
	}

	public static void setClientSource(int clientSource) {
		mClientSource = clientSource;
	}

	/**
	 * Starts as an empty string, so getExtraParams does not return null unless null is passed to
	 * setExtraParams.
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
