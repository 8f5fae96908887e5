/*
 * Writes messages to the Android log only while Debuggable.isDebug() is true; each public log and
 * print method checks isLogable() first and does nothing otherwise. Messages failing
 * StringUtil.isNotEmpty are logged as an empty string. printD also joins its arguments, puts the
 * caller's location in front and splits long text into chunks.
 */
package com.quanoto.android.common.utils;

import android.util.Log;

import com.quanoto.android.runtime.environment.Debuggable;
import com.quanoto.android.runtime.utils.StringUtil;

/**
 * @desc 日志打印工具类
 */
public class MJLogUtil {
	private final static String DEFAULT_MODULE = "MJ_TLOG";
	private final static String DEFAULT_TAG = "miaojie_log";

	public static final String LOGIN_TAG = "MJ_LOGIN_TAG";

	/**
	 * Single gate for all output in this class; it mirrors the debug flag and nothing else.
	 */
	public static boolean isLogable() {
		return Debuggable.isDebug();
	}

	public static void tlogI(String module, String content) {
	}

	public static void tlogE(String module, String content) {
	}

	public static void tlogD(String module, String content) {
	}

	public static void logV(String tag,String log) {
		if (isLogable())
			Log.v(tag,StringUtil.isNotEmpty(log) ? log : "");
	}

	public static void logE(String tag,String log) {
		if (isLogable())
			Log.e(tag,StringUtil.isNotEmpty(log) ? log : "");
	}

	public static void logW(String tag,String log) {
		if (isLogable())
			Log.w(tag,StringUtil.isNotEmpty(log) ? log : "");
	}

	public static void logI(String tag,String log) {
		if (isLogable())
			Log.i(tag,StringUtil.isNotEmpty(log) ? log : "");
	}

	public static void logWtf(String tag,String log) {
		if (isLogable())
			Log.wtf(tag,StringUtil.isNotEmpty(log) ? log : "");
	}

	public static void logV(String log) {
		if (isLogable())
			Log.v(DEFAULT_TAG, StringUtil.isNotEmpty(log) ? log : "");
	}

	/**
	 * The String is used as the tag and the int, turned into text with +"", as the message, so
	 * logV("X", 5) logs 5 under tag X.
	 */
	public static void logV(String log,int log1) {
		if (isLogable())
			Log.v(log, StringUtil.isNotEmpty(log1+"") ? log1+"" : "");
	}

	public static void logD(String msg) {
		if (isLogable()) {
			if(Debuggable.isDebug())
				Log.d(DEFAULT_TAG,StringUtil.isNotEmpty(msg) ? msg : "");
			else
				Log.i(DEFAULT_TAG,StringUtil.isNotEmpty(msg) ? msg : "");

		}
	}

	public static void logD(String tag,String msg) {
		if (isLogable()) {
			if(Debuggable.isDebug())
				Log.d(tag,StringUtil.isNotEmpty(msg) ? msg : "");
			else
				Log.i(tag,StringUtil.isNotEmpty(msg) ? msg : "");

		}
	}

	public static void printD(Object... infos) {
		if (!isLogable()) {
			return;
		}
		// Each argument gets a leading star, then the first star is removed, so printD("a", 1)
		// builds "a★1". An empty array leaves the buffer empty, and a null array becomes "null".
		StringBuilder buffer = new StringBuilder();
		if (null != infos) {
			for (Object info : infos) {
				buffer.append("★").append(info);
			}
			if (buffer.length() > 0) {
				buffer.deleteCharAt(0);
			}
		} else {
			buffer.append("null");
		}
		try {
			//通过StackTraceElement得到栈中信息
			String id=null;
			StackTraceElement[] sts = Thread.currentThread().getStackTrace();
			// Frame sts[3] is read as the caller, and its file name without ".java", its method
			// and its line form the header. With fewer than four frames no header is added.
			if (sts != null && sts.length > 3 && sts[3] != null) {
			StackTraceElement st = sts[3];
			String fileName = st.getFileName();
			if (null == fileName) {
			 fileName = "Unkown";
			} else {
			 fileName = fileName.replace(".java", "");
			}
			id=fileName;
			buffer.insert(0, "【" + fileName + "." + st.getMethodName() + "() line " + st.getLineNumber() + "】\n>>>[");
			buffer.append("]");
			}
			//重要：这里是每2000个字符进行打印一次
			while (buffer.length() > 0) {
			 // The tag is the fixed prefix alone when no frame was read, or else the prefix, "_"
			 // and the file name. A 4500-character buffer logs as 2000, 2000 and 500 characters,
			 // and an empty buffer logs nothing.
			 Log.v(id==null ? "com.taobao.quatavio.print" : ("com.taobao.quatavio.print_" + id), buffer.substring(0, Math.min(2000, buffer.length())).toString());
			 buffer.delete(0, 2000);
			}
		} catch (Exception e) {
		     e.printStackTrace();
		}
	}

	/**
	 * Writes one error-level line per frame of the current thread's stack, under the tag
	 * Log_trace.
	 */
	public static void printStackTrace() {
		if (isLogable()) {
			try {
				StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
				for (StackTraceElement stackTraceElement : stackTraceElements) {
					Log.e("Log_trace", stackTraceElement.toString());
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void printException(String info, Throwable tr) {
		if (isLogable()) {
			Log.e(DEFAULT_TAG, info, tr);
		}

	}

}
