/*
 * Logger that forwards each level directly to Android Log with the caller's tag, message and
 * throwable.
 */
package com.taobao.tixel.logging;

import android.util.Log;

public class LogcatLogger extends Logger {

	private LogcatLogger() {
		Log.i("Logging", "LogcatLogger initialized");
	}

	/**
	 * Any Throwable during construction, including from the startup Log.i call, is caught and
	 * turned into null, so callers must handle a null logger.
	 */
	public static Logger getInstance() {
		try {
			return new LogcatLogger();
		} catch (Throwable e) {
			return null;
		}
	}
	
	@Override
	public void d(String tag, String msg, Throwable throwable) {
		Log.d(tag, msg, throwable);
	}

	@Override
	public void e(String tag, String msg, Throwable throwable) {
		Log.e(tag, msg, throwable);
	}

	@Override
	public void i(String tag, String msg, Throwable throwable) {
		Log.i(tag, msg, throwable);
	}

	@Override
	public void v(String tag, String msg, Throwable throwable) {
		Log.v(tag, msg, throwable);
	}

	@Override
	public void w(String tag, String msg, Throwable throwable) {
		Log.w(tag, msg, throwable);
	}

}
