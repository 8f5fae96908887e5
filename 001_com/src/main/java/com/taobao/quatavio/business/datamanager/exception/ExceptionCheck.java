/*
 * Maps an exception from a remote call to an ExceptionCode by testing its type in a fixed order.
 * Anything unmatched, null included, yields UNKNOWN_ERROR.
 */
package com.taobao.quatavio.business.datamanager.exception;

import com.taobao.quatavio.business.datamanager.remoteobject.exception.RemoteObjectException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 网络异常检查
 * 
 */
public class ExceptionCheck {

	/**
	 * Order matters here: UnknownHostException, ConnectTimeoutException, SocketTimeoutException
	 * and UnsupportedEncodingException are all IOException subtypes, so they must be tested before
	 * the IOException branch or each would become IO_ERROR.
	 */
	public static ExceptionCode check(Exception e) {
		ExceptionCode ret = ExceptionCode.UNKNOWN_ERROR;
		if (e instanceof UnknownHostException) {
			ret = ExceptionCode.CONNECT_ERROR;
		} else if (e instanceof IllegalArgumentException) {
			ret = ExceptionCode.CONNECT_ERROR;
		} else if (e instanceof ConnectTimeoutException) {
			ret = ExceptionCode.CONNECT_TIMEOUT;
		} else if (e instanceof SocketTimeoutException) {
			ret = ExceptionCode.SOCKET_TIMEOUT;
		} else if (e instanceof UnsupportedEncodingException) {
			ret = ExceptionCode.ENCODING_ERROR;
		} else if (e instanceof IOException) {
			ret = ExceptionCode.IO_ERROR;
		} else if (e instanceof RemoteObjectException) {
			ret = mtopExceptionCheck(e);
		} else if (e != null) {
			String exceptionClassName = e.getClass().getName();
			if (exceptionClassName != null) {
				// The class is matched by a substring of its name rather than by instanceof, so
				// any class whose name contains this text, nested ones included, gives UI_RUN_ERR.
				if (exceptionClassName.indexOf("CalledFromWrongThreadException") > -1) {
					ret = ExceptionCode.UI_RUN_ERR;
				}
			}
		}

		return ret;
	}

	private static ExceptionCode mtopExceptionCheck(Exception e) {
		ExceptionCode ret;
		ret = ExceptionCode.UNKNOWN_ERROR;
		// Only a message equal to this text, ignoring case, gives CONNECT_ERROR; a null message
		// returns UNKNOWN_ERROR.
		if (e == null || e.getMessage() == null || !e.getMessage().equalsIgnoreCase("ANDROID_SYS_NETWORK_ERROR")) {

			return ret;
		}

		return ExceptionCode.CONNECT_ERROR;
	}

}
