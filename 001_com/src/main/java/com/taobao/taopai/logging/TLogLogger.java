/*
 * Sends each logging call to TLog under one fixed module name, turning any throwable into text
 * inside the message: its class name, its message and one line per stack frame.
 */
package com.taobao.taopai.logging;

import com.taobao.tao.log.TLog;

public class TLogLogger implements Logger {
	/**
	 * Module name passed to every TLog call.
	 */
	static final String MODULE = "taopai";

	/**
	 * When tr is null, msg is returned unchanged. Otherwise the result is a tab, msg, a tab,
	 * "ClassName  message" and a newline, then one tab-indented "at" line for each frame. A null
	 * throwable message appears as "null".
	 */
	static String mergeMessage(String msg, Throwable tr) {
		if (null == tr) {
			return msg;
		}
		StringBuilder buffer = new StringBuilder();
		final String shortmsg = tr.getMessage();
		final String trName = tr.getClass().getName();
		String errorInfo = new StringBuilder().append(trName)
				.append("  ").append(shortmsg).append("\n").toString();
		String throwableMessage = msg + "\t" + errorInfo;
		buffer.append("\t").append(throwableMessage);
		for (StackTraceElement traceElement : tr.getStackTrace()) {
			buffer.append("\tat  ").append(traceElement).append("\n");
		}
		return buffer.toString();
	}

	@Override
	public void d(String TAG, String msg, Throwable tr) {
		TLog.logd(MODULE, TAG, mergeMessage(msg, tr));
	}

	@Override
	public void e(String TAG, String msg, Throwable tr) {
		TLog.loge(MODULE, TAG, mergeMessage(msg, tr));
	}

	@Override
	public void i(String TAG, String msg, Throwable tr) {
		TLog.logi(MODULE, TAG, mergeMessage(msg, tr));
	}

	@Override
	public void v(String TAG, String msg, Throwable tr) {
		TLog.logv(MODULE, TAG, mergeMessage(msg, tr));
	}

	@Override
	public void w(String TAG, String msg, Throwable tr) {
		TLog.logw(MODULE, TAG, mergeMessage(msg, tr));
	}
}
