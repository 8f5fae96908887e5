/*
 * Appends log entries to one file whose directory, name and line prefix come from configure. The
 * methods that touch these shared static settings or the file are synchronized on the class, so
 * entries do not interleave. Until configure supplies a non-empty name and prefix, writes are
 * silently skipped.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 日志输出
 * 
 */
public class LogFileWriter {

	public static final int MAX_LOG_SIZE = 50 * 1024;// 最大日志文件大小
	private static String logDir = "";
	private static String logFileName = "";
	private static String logPrefix = "";

	// 配置日志目录
	public synchronized static void configure(String dir, String fileName,
			String prefix) {
		logDir = dir;
		logFileName = fileName;
		logPrefix = prefix;
	}

	// 记录异常信息
	public synchronized static void logException(Throwable e) {
		List<String> contents = new ArrayList<String>();
		contents.add(stackTraceToString(e));
		writeLines(contents);
	}

	// 记录消息
	public synchronized static void log(String str) {
		List<String> lines = new ArrayList<String>();
		lines.add(str);
		writeLines(lines);
	}

	public synchronized static void writeLines(List<String> lines) {
		if (EmptyChecker.isEmpty(logFileName)
				|| EmptyChecker.isEmpty(logPrefix))
			return;
		// Entry format: the prefix, then ", " before each line, then a newline; prefix P with
		// lines a and b gives "P, a, b".
		StringBuffer buffer = new StringBuffer();
		buffer.append(logPrefix);
		Iterator<String> iter = lines.iterator();
		while (iter.hasNext()) {
			buffer.append(", " + (String) iter.next());
		}
		buffer.append("\n");
		try {
			// 确认文件夹存在
			File dirPath = new File(logDir);
			if (!dirPath.exists())
				dirPath.mkdirs();
			// 确认文件存在
			File file = new File(logDir, logFileName);
			if (!file.exists())
				file.createNewFile();
			long fileSize = file.length();
			FileWriter writer = null;

			// Appends while the file stays within 51,200 bytes; otherwise truncates it and keeps
			// only this entry. For example, 51,000 bytes plus a 300-char entry goes over, so the
			// file is rewritten. buffer.length() counts chars, not encoded bytes.
			if (buffer.length() + fileSize <= MAX_LOG_SIZE) {
				writer = new FileWriter(file, true);
			} else {
				writer = new FileWriter(file);
			}
			try {
				writer.write(buffer.toString());
				writer.flush();
			} finally {
				writer.close();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns "" for null, so callers can log without checking first.
	 */
	public static String stackTraceToString(Throwable e) {
		if (e != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			return sw.toString();
		} else {
			return "";
		}
	}
}
