/*
 * Enumerates error codes, each pairing a numeric code with a message string. Several share one
 * message, and the numbers are not contiguous.
 */
package com.taobao.quatavio.business.datamanager.exception;

/**
 * 网络异常错误码
 * 
 */
public enum ExceptionCode {

	// 通用错误
	SUCCESS(0, "成功"),
	SERVER_CLOSED(1, "服务端关闭连接"),
	CONNECT_ERROR(2, "亲，无法连接网络,请检查网络!"),
	CONNECT_TIMEOUT(3, "亲~ 当前网络不太给力哦"),
	SOCKET_TIMEOUT(4, "亲~ 当前网络不太给力哦"),
	ENCODING_ERROR(5, "编码错误"),
	PROTOCOL_ERROR(6, "协议错误"),
	IO_ERROR(7, "数据读取错误"),
	PARAM_ERROR(8, "请求异常，请稍后再试"),
	UNKNOWN_ERROR(9, "服务器忙，请稍后再试"),
	GET_FAIL(16, "获取内容失败"),
	CONNECTION_ERROR(17, "亲~ 当前网络不太给力哦"),
	UI_RUN_ERR(32, "图层绘制异常"),
	NEED_USER_LOGIN(256, "未登录"),
	SESSION_EXPIRED(257, "亲,需要登录才能进行此操作!");

	/**
	 * Codes jump from 9 to 16, 17, 32, 256 and 257, so callers cannot use them as indexes.
	 */
	public final int code;

	public final String msg;

	ExceptionCode(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}
