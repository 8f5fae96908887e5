/*
 * Declares how crash reports are delivered; an implementation is set up through initSender with a
 * context, a report builder and separate file and database storages.
 */
package com.alibaba.motu.crashreporter.sender;

import android.content.Context;

import com.alibaba.motu.crashreporter.builder.ICrashReportBuilder;
import com.alibaba.motu.crashreporter.global.CrashReportDataForSave;
import com.alibaba.motu.crashreporter.global.CrashReportField;
import com.alibaba.motu.crashreporter.store.ICrashReportStorage;

import java.util.Map;

public interface ICrashReportSender {
	boolean initSender(Context context, ICrashReportBuilder builder, ICrashReportStorage fileStorage, ICrashReportStorage dbStorage);
	/**
	 * Unlike sendAll, send also receives one saved report and a send type.
	 */
	void send(CrashReportDataForSave reportData, Map<CrashReportField, String> crashStringBuilderMap, int sendType);
	void sendAll(Map<CrashReportField, String> crashStringBuilderMap);
}
