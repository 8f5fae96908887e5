/*
 * Wraps android.util.Log so every message goes out under one fixed tag. The caller's tag is put in
 * front of the text with '#'. All output stops while the switch is off.
 */
package com.cyrarex.kakalib.util;

import android.util.Log;

public final class KakaLibLog {
	private static final String HUOYAN = "HuoYanSdk";

	private static boolean isPrintLog = true;
	public static boolean getLogStatus() {
		return isPrintLog;
	}
	
	public static void setLogSwitcher(boolean isOpen) {
		isPrintLog = isOpen;
	}

	public static void Logd(String tag, String msg) {
		// A null tag or message is dropped silently, before the switch is even checked.
		if (tag == null || msg == null)
			return;
		if (isPrintLog) {
			Log.d(HUOYAN, tag + "#" + msg);
		}
	}

	public static void Loge(String tag, String msg) {
		if (tag == null || msg == null)
			return;
		if (isPrintLog) {
			Log.e(HUOYAN, tag + "#" + msg);
		}
	}

	public static void Logi(String tag, String msg) {
		if (tag == null || msg == null)
			return;
		if (isPrintLog) {
			Log.i(HUOYAN, tag + "#" + msg);
		}
	}

	public static void Logv(String tag, String msg) {
		if (tag == null || msg == null)
			return;
		if (isPrintLog) {
			Log.v(HUOYAN, tag + "#" + msg);
		}
	}

	public static void Logw(String tag, String msg) {
		if (tag == null || msg == null)
			return;
		if (isPrintLog) {
			Log.w(HUOYAN, tag + "#" + msg);
		}
	}

	/**
	 * Goes through Loge, so timing marks use error level. The message holds the current millis,
	 * the anchor and the thread name.
	 */
	public static void printTime(String anchor) {
		if (isPrintLog) {
			String threadName = Thread.currentThread().getName();
			Loge("Time", System.currentTimeMillis() + " # " + anchor + "@"
					+ "threadThread:" + threadName);
		}
	}
}
