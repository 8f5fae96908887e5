/*
 * Defines the integer result codes used by the indoor request classes. 1 and 2 mean success and
 * failure, client-side errors sit above 10000, and the cache and no-data codes use hundreds.
 */
package com.autonavi.indoor2d.sdk.request;

public class IndoorErrorCode {
	public static final int SUCCESS = 1;// 成功

	public static final int FAILURE = 2;// 失败

	/**
	 * Each client code is this base plus an offset. For example, CLIENT_ERR_PARSE = 10000 + 11 =
	 * 10011, which keeps client codes apart from 1, 2 and the 500–700 codes.
	 */
	public final static int CLIENT_ERR_BASE_NUM = 10000;

	public final static int CLIENT_ERR_INDOOR_FORMAT_PARSE = CLIENT_ERR_BASE_NUM + 19;// 室内图数据解析错误

	public final static int CLIENT_NULL_INDOOR_BUILDING = CLIENT_ERR_BASE_NUM + 20;// 建筑数据错误
	
	public final static int CLIENT_NULL_RET = CLIENT_ERR_BASE_NUM + 1;// 返回结果解析出错

	public final static int CLIENT_ERR_PARSE = CLIENT_ERR_BASE_NUM + 11;// 解析错误

	public final static int CLIENT_ERR_HTTP = CLIENT_ERR_BASE_NUM + 12;// http请求错误

	public final static int CLIENT_ERR_HTTP_CREATE = CLIENT_ERR_BASE_NUM + 15;// http请求参数错误

	public final static int CLIENT_ERR_HTTP_CONNECT = CLIENT_ERR_BASE_NUM + 16;// 网络错误

	public final static int CLIENT_ERR_INDOOR_DATA_PARSE = CLIENT_ERR_BASE_NUM + 18;// 室内图解析错误，读取本地缓存数据结构存在问题
	
	/**
	 * These three are multiples of 100 (600, 700, 500), so they never collide with the 10000-based
	 * client codes.
	 */
	public final static int INDOOR_ERR_CACHE_DATA = 6 * 100;//读取缓存失败

	public final static int INDOOR_NO_DATA = 7 * 100;// 暂无数据

	public final static int INDOOR_NO_NEW_DATA = 5 * 100;// 无最新数据
}
