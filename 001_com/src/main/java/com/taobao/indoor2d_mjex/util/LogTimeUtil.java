/*
 * Keeps per-tag timing records in a static map and logs a tag's average duration, its total time
 * divided by its sample count, either for one tag or for every tag.
 */
package com.taobao.indoor2d_mjex.util;

import java.util.HashMap;
import java.util.Map;

public class LogTimeUtil {
	private static Map<String, TimeData> mLogTimeMap = new HashMap<String, TimeData>();
	
	/**
	 * Holds the accumulated timing for one tag, where the total duration divided by the count
	 * gives the average.
	 */
	static class TimeData {
		String mID;
		long mBeginTime;
		long mEndTime;
		long mTotalDurTime;
		long mCount;

		private TimeData() {
		}
	}
	
	public static long tagTimeStart(String tagID) {
		return -1;
	}
	
	public static long tagTimeEnd(String tagID) {
		return tagTimeEnd(tagID, true);
	}
	
	/**
	 * 打印已经结束并且统计了时间的TagID的平均耗时
	 */
	public static void printTagAveTime(String tagID) {
		TimeData data = mLogTimeMap.get(tagID);
		if (data != null) {
			// Float division means a count of zero yields infinity or NaN instead of an exception;
			// for example, a total of 300 over a count of 4 logs 75.0.
			float aveTime = data.mTotalDurTime * 1f / data.mCount;
			Log.log(tagID, "ave time = " + aveTime);
		}
	}
	
	/**
	 * 结束并且打印日志
	 */
	public static void tagTimeEndAndPrintAve(String tagID) {
		// Passes false for bClearTime, then logs the tag's average.
		tagTimeEnd(tagID, false);
		printTagAveTime(tagID);
	}
	
	/**
	 * 打印所有打点ID的平均耗时
	 */
	public static void printAllTagStat() {
		// HashMap leaves the iteration order unspecified, so tags print in no fixed order.
		for (TimeData data : mLogTimeMap.values()) {
			float aveTime = data.mTotalDurTime * 1f / data.mCount;
			Log.log(data.mID, "ave time = " + aveTime);
		}
	}
	
	public static long tagTimeEnd(String tagID, boolean bClearTime) {
		return -1;
	}
}
