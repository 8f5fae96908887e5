/*
 * Serializable record of the last city, with its code and name, a success flag and a hasHistory
 * flag.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class KaluliHistoryResult implements Serializable{
	/**
	 * true:有 false:无
	 */
	public boolean hasHistory;
	public String lastCity;
	public String cityCode;
	public String cityName;
	public boolean success;
	/**
	 * Transient, so isManaul is not written by Java serialization and reads back as false;
	 * toString also leaves it and success out.
	 */
	public transient boolean isManaul;

	@Override
	public String toString() {
		return "KaluliHistoryResult{" +
				"hasHistory=" + hasHistory +
				", lastCity='" + lastCity + '\'' +
				", cityCode='" + cityCode + '\'' +
				", cityName='" + cityName + '\'' +
				'}';
	}

	public KaluliHistoryResult() {
	}
}
