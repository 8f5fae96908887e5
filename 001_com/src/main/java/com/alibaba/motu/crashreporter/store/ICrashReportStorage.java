/*
 * Declares the contract for a crash-report store: it is set up with an Android context, then
 * saves, lists and reads report files, handles deduplicated and waiting-to-send reports, and reads
 * and writes the base data content. Only the signatures are given here, so file naming, layout and
 * limits are left to each implementation.
 */
package com.alibaba.motu.crashreporter.store;

import android.content.Context;

import com.alibaba.motu.crashreporter.global.BaseDataContent;
import com.alibaba.motu.crashreporter.global.CrashReportDataForSave;
import com.taobao.verify.Verifier;

public interface ICrashReportStorage {
	// Not a compile-time constant, so the reference to Verifier stays in the bytecode
	Class<?> _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

	public String getFileExtension();

	/**
	 * The timestamp is passed in, so the name can depend on when the report was made.
	 */
	public String getStorgeFileName(long timeStamp);

	/** 存储文件所在目录 */
	public String getStorgeFilePath();

	/**
	 * Returns a boolean so the caller can tell whether setup with the application context worked.
	 */
	public boolean initStorer(Context appContext);

	/**
	 * 存储一个dump文件，可以外部发送给服务器端
	 */
	public abstract void storeCrashReportFile(CrashReportDataForSave reportData);

	public abstract CrashReportDataForSave getCrashReporterData(String fileName);

	public abstract String[] findCrashReports(int maxNum);

	public abstract String getLocalUserNick();

	/** 去重文件的存储 */
	public abstract CrashReportDataForSave storeDeduplicationFile(String currentSessionID, int sessionInterval);

	/** 直接准发送文件的存储位置存放 */
	public abstract boolean moveWaitSend(CrashReportDataForSave crashReportDataForSave, int maxFilesWaitSentToServer);

	public abstract void changeDeduplicationFlag(boolean sampleFlag);

	/** 基本数据内容的存储文件的读取 */
	public abstract BaseDataContent readBaseDataContentFile();

	/** 基本数据内容的存储文件的写入 */
	public abstract void writeBaseDataContentFile(BaseDataContent baseDataContent);
}
