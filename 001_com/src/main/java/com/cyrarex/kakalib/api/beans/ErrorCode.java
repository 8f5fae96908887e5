/*
 * Defines the string codes that report a result's outcome: success, or the kind of failure,
 * grouped as parameter errors and operation errors.
 */
package com.cyrarex.kakalib.api.beans;

import com.taobao.verify.Verifier;

/**
 * 返回结果错误代码定义
 * */
public final class ErrorCode {
	/**
	 * The codes are plain strings compared with equals, so a code matches only when every
	 * character, spaces included, is the same.
	 */
	public static final String SUCCESS = "SUCCESS";
	
	public static final String PARAM_NULL = "PARAM_NULL";
	public static final String PARAM_ILLEGAL = "PARAM_ILLEGAL";
	
	public static final String OPERATION_ILLGAL = "OPERATION_ILLGAL";
	public static final String OPERATION_DATABASE_ERROR = "OPERATION_DATABASE_ERROR";
	public static final String OPERATION_SERVICE_ERROR = "OPERATION_SERVICE_ERROR";
	public static final String OPERATION_TIMEOUT = "OPERATION_TIMEOUT ";
	public static final String OPERATION_UNKNOWN_ERROR = "OPERATION_UNKNOWN_ERROR";
	
	public ErrorCode() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
	}
}
