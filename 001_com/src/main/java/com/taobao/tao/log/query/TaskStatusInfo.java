/*
 * Turns a task-status JSON reply into a data object with a trace mode, task id, session and timed
 * strategy, and reports whether that task's time is up. makeInfo reads traceMode and strategy from
 * the nested "data" object but takes taskId and session from the top level. It hands strategy
 * parsing to Strategy.makeStrategy, which turns a relative returnTime into an absolute endTime.
 * isStop then compares that endTime with the current clock.
 */
package com.taobao.tao.log.query;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TaskStatusInfo implements IMTOPDataObject {

	private TraceMode traceMode;
	private Strategy strategy;
	private String taskId;
	private Map<String, Object> extension;
	private String session;

	public TraceMode getTraceMode() {
		return traceMode;
	}

	public void setTraceMode(TraceMode traceMode) {
		this.traceMode = traceMode;
	}

	public enum TraceMode {
		REALTIME, BATCH, OTHERS
	}

	public static class Strategy implements IMTOPDataObject {
		public TraceMode type;
		public int executeTimes;
		public int queryFrequency;
		public long returnTime;
		public long endTime;
		public Object extension;
		public String security;

		/**
		 * A JSONException while reading fields is printed and yields null, not a half-filled
		 * Strategy; type and extension are not read here.
		 */
		public static Strategy makeStrategy(JSONObject jsonObj) {
			Strategy value = null;
			try {
				value = new Strategy();
				value.returnTime = jsonObj.getLong("returnTime");
				// returnTime is given in seconds
				value.endTime = System.currentTimeMillis() + value.returnTime * 1000;
				value.executeTimes = jsonObj.getInteger("executeTimes");
				value.queryFrequency = jsonObj.getInteger("queryFrequency");
				value.security = jsonObj.getString("security");
			} catch (JSONException e) {
				e.printStackTrace();
				value = null;
			}
			return value;
		}

	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public Object getExtension() {
		return extension;
	}

	public void setExtension(Map<String, Object> extension) {
		this.extension = extension;
	}

	public Strategy getStrategy() {
		return strategy;
	}

	public void setStrategy(Strategy strategy) {
		this.strategy = strategy;
	}

	public String getSession() {
		return session;
	}

	/**
	 * Stopped when there is no strategy or the deadline is reached; an endTime equal to the
	 * current time already counts as stopped.
	 */
	public boolean isStop() {
		return ((strategy == null) || (strategy.endTime <= (System.currentTimeMillis())));
	}

	public static TaskStatusInfo makeInfo(JSONObject j) {
		JSONObject dataJson = null;
		if (j != null) {
			try {
				dataJson = j.getJSONObject("data");
				TaskStatusInfo info = new TaskStatusInfo();
				// Upper-casing lets "realtime" match REALTIME; a name outside the enum makes
				// valueOf throw IllegalArgumentException, which this JSONException handler does
				// not catch.
				info.traceMode = TraceMode.valueOf(dataJson.getString("traceMode").toUpperCase());
				info.taskId = j.getString("taskId");
				info.session = j.getString("session");

				// A null strategy from a failed parse is stored as is, so isStop on this info
				// returns true.
				Strategy strategy = Strategy.makeStrategy(dataJson.getJSONObject("strategy"));
				info.strategy = strategy;

				return info;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
