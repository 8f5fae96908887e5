/*
 * Serializable start-calorie response with a success flag, an error code, a message and a nested
 * OpenData that has its own success, errCode, total and string data.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class StartCalorieResult implements Serializable {

	public boolean success;

	public int errCode;

	public String message;

	public OpenData data;

	public static final class OpenData implements Serializable{

		public boolean success;

		public int errCode;

		public int total;

		public String data;

		@Override
		public String toString() {
			return "OpenData{" +
					"success=" + success +
					", errCode=" + errCode +
					", total=" + total +
					", data='" + data + '\'' +
					'}';
		}
	}

	/**
	 * toString shows only success and data, leaving errCode and message out.
	 */
	@Override
	public String toString() {
		return "StartCalorieResult{" +
				"success=" + success +
				", data=" + data +
				'}';
	}
}
