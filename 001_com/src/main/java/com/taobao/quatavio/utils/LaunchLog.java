/*
 * Writes debug messages under the LaunchLog tag, each prefixed with the current process name read
 * from /proc.
 */
package com.taobao.quatavio.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 负责启动log输出
 */
public class LaunchLog {
	public static void log(String msg) {
		android.util.Log.d("LaunchLog", "(prgress :" + getCurrentProcessName() + ") " + msg);
	}

	private static String getCurrentProcessName(){
		String processName;
		try {
			File file = new File("/proc/" + android.os.Process.myPid()  + "/cmdline");
			BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
			// Arguments in cmdline are separated by NUL characters, and trim strips them from the
			// ends. Any failure leaves the name empty.
			processName = mBufferedReader.readLine().trim();
			mBufferedReader.close();
		} catch (Exception e) {
			processName = "";
		}
		return processName;
	}
}
