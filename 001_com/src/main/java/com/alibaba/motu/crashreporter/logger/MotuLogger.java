/*
 * Wraps android.util.Log at four levels (debug, info, warn, error), each with optional tag and
 * Throwable overloads. Tagless forms delegate to tagged ones using TAG, which call Log.d, Log.i,
 * Log.w or Log.e directly.
 */
package com.alibaba.motu.crashreporter.logger;

import android.util.Log;

public class MotuLogger {
	/**
	 * Default tag for every overload called without a tag argument.
	 */
	public static final String TAG = "MotuCrashReporter";

	public MotuLogger() {
	}
	
	public static void debug(String msg) {
			debug(TAG, msg);
	}

	/**
	 * With two String arguments, the first is the tag, not part of the message; pass a Throwable
	 * second to keep the default tag.
	 */
	public static void debug(String tag, String msg) {
			Log.d(tag, msg);
	}


	public static void debug(String msg, Throwable t) {
			debug(TAG, msg, t);
	}

	public static void debug(String tag, String msg, Throwable t) {
			Log.d(tag, msg, t);
	}

	
	
	public static void info(String msg) {
			info(TAG, msg);
	}

	public static void info(String tag, String msg) {
			Log.i(tag, msg);
	}


	public static void info(String msg, Throwable t) {
			info(TAG, msg, t);
	}

	public static void info(String tag, String msg, Throwable t) {
			Log.i(tag, msg, t);
	}
	
	
	
	public static void warn(String msg) {
			warn(TAG, msg);
	}

	public static void warn(String tag, String msg) {
			Log.w(tag, msg);
	}


	public static void warn(String msg, Throwable t) {
			warn(TAG, msg, t);
	}

	public static void warn(String tag, String msg, Throwable t) {
			Log.w(tag, msg, t);
	}

	
	
	public static void error(String msg) {
			error(TAG, msg);
	}

	public static void error(String tag, String msg) {
			Log.e(tag, msg);
	}


	public static void error(String msg, Throwable t) {
			error(TAG, msg, t);
	}

	public static void error(String tag, String msg, Throwable t) {
			Log.e(tag, msg, t);
	}
}
