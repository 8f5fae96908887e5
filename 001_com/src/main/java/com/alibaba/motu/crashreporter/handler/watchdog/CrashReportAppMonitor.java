/*
 * Provides static logging calls for events, detailed events, messages and statistics, but every
 * body is empty, so calls record nothing.
 */
package com.alibaba.motu.crashreporter.handler.watchdog;

public class CrashReportAppMonitor {
	public static final String TAG = "crashreporter";

	public static void logEvent(String eventPage, String eventId) {
	}

	public static void logDetailedEvent(String eventPage, String eventId, String argString, int argInt) {
	}

	public static void logMessage(String eventId) {
	}

	public static void logStat(String eventPage, String monitorPoint, int stat, String arg) {
	}
}
