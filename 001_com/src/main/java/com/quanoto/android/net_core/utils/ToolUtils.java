/*
 * Small static helpers: null-safe string checks and trimming, a user-build check, and formatting
 * of the current call stack, of a Throwable's stack trace and of the current time.
 * getStackTraceDetail builds its text from the map that getStackTraces returns.
 */
package com.quanoto.android.net_core.utils;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ToolUtils {

	/**
	 * True only when Build.TYPE is exactly "user"; a null or empty type gives false.
	 */
	public static boolean isUserOS() {
		boolean isUserOS = false;
		if (isNotEmpty(Build.TYPE)) {
			isUserOS = "user".equals(Build.TYPE);
		}

		return isUserOS;
	}

	public static boolean isEmpty(String arg){
		return arg == null || "".equals(arg);
	}

	public static boolean isNotEmpty(String arg){
		return !isEmpty(arg);
	}

	public static String trim(String arg){
		if (isEmpty(arg))
			return "";

		return arg.trim();
	}


	private static synchronized HashMap<String, String> getStackTraces(int count){
		if (count < 1)
			return null;

		// Frames below index 3 are skipped and count frames from there are kept. For example,
		// count 2 gives pos 5 and keeps indexes 3 and 4, or fewer if the stack is shorter.
		final int STACK_DEEPEST = 3; // 跳过的栈帧数
		int pos = STACK_DEEPEST + count;
		// Insertion order keeps the frames in stack order for getStackTraceDetail; keys are the
		// frame indexes as strings.
		HashMap<String, String> stackStrs = new LinkedHashMap<String, String>();
		try {
			StackTraceElement[] stack = Thread.currentThread().getStackTrace();
			if (stack != null && stack.length > 3){
				if (stack.length < pos)
					pos = stack.length;

				for (int i = STACK_DEEPEST; i < pos ; i++){
					StackTraceElement element = stack[i];
					if (element != null){
						String className = trim(element.getClassName()) + ".";
						String methodName = trim(element.getMethodName()) + "(";
						// trim turns a null file name into "", giving entries such as Cls.m(:42).
						String fileName = trim(element.getFileName()) + ":";
						String lineNumber = element.getLineNumber() + ")";
						stackStrs.put("" + i, className + methodName + fileName + lineNumber);
					}
				}
			}
		} catch (Throwable e) {
			// skip
		}

		return stackStrs;
	}

	public static synchronized String getThrowableDetail(Throwable t){
		if (t == null)
			return "";

		StringWriter sw = null;
		PrintWriter pw = null;
		try {
			sw = new StringWriter();
			pw = new PrintWriter(sw);
			t.printStackTrace(pw);
			return sw.toString();

		} catch (Throwable e) {
			// skip
		} finally {
			try {
				if (sw != null)
					sw.close();
			} catch (Throwable e) {
				// skip
			}
			try {
				if (pw != null)
					pw.close();
			} catch (Throwable e) {
				// skip
			}
		}

		// Reached only if writing the stack trace threw, since the try block returns on success.
		return t.getLocalizedMessage();
	}

	public static synchronized String getStackTraceDetail(int count){
		String traces = null;
		HashMap<String, String> stackStrs = getStackTraces(count);
		if (stackStrs != null && stackStrs.size() > 0){
			Iterator<Map.Entry<String, String>> iterator = stackStrs.entrySet().iterator();
			boolean isFirst = true;
			StringBuilder builder = new StringBuilder();
			while (iterator.hasNext()){
				String value = iterator.next().getValue();
				value = trim(value);
				if (!isFirst){
					// Every frame after the first gets this prefix, and each line ends with a
					// newline. A null or empty map gives null rather than "".
					builder.append("........ ");
				}
				builder.append(value + "\n");
				isFirst = false;
			}
			traces = builder.toString();
		}

		return traces;
	}

	public static String getCurrentTime(String pattern){
	    Calendar c = Calendar.getInstance();
	    // A new formatter is made on each call; an invalid pattern throws
	    // IllegalArgumentException.
	    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
	    return sdf.format(c.getTime());
	}

}
