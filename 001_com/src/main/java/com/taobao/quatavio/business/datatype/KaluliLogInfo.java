/*
 * Serializable history entry with a city, calorie and ingot counts, rank data and record
 * timestamps. Equality and hashing use only recordTimeStamp, id and cityId.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class KaluliLogInfo implements Serializable {

	public long recordTimeStamp;

	public int cityRank;

	public int leftAmount;

	public int beatPercentage;

	public int ingotAmount;

	public String cityName;

	public String id;

	public String gmtCreate;

	public String gmtModified;

	public String tbUserId;

	public String cityId;

	public String recordDate;

	public int calorieAmount;

	public int usedAmount;

	public int calorieBound;

	@Override
	public String toString() {
		return "KaluliLogInfo{" +
				"recordTimeStamp=" + recordTimeStamp +
				", cityRank=" + cityRank +
				", leftAmount=" + leftAmount +
				", beatPercentage=" + beatPercentage +
				", ingotAmount=" + ingotAmount +
				", cityName='" + cityName + '\'' +
				", id='" + id + '\'' +
				", gmtCreate='" + gmtCreate + '\'' +
				", gmtModified='" + gmtModified + '\'' +
				", tbUserId='" + tbUserId + '\'' +
				", cityId='" + cityId + '\'' +
				", recordDate='" + recordDate + '\'' +
				", calorieAmount=" + calorieAmount +
				", usedAmount=" + usedAmount +
				", calorieBound=" + calorieBound +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o instanceof KaluliLogInfo) {
			KaluliLogInfo other = (KaluliLogInfo) o;
			// Two entries are equal when timestamp, id and cityId match, so records that differ
			// only in amounts count as the same; id and cityId must be non-null on this object.
			return (this.recordTimeStamp == other.recordTimeStamp && this.id.equals(other.id) && this.cityId.equals(other.cityId));
		}
		return false;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		// Hashes the same three fields as equals, multiplying by 31 at each step, so equal entries
		// get equal hashes.
		hash = hash * 31 + this.id.hashCode();
		hash = hash * 31 + this.cityId.hashCode();
		// Folds the 64-bit timestamp into an int by XOR of its high and low halves; for example,
		// 0x100000002 gives 1 ^ 2 = 3.
		hash = hash * 31 + (int) (this.recordTimeStamp ^ (this.recordTimeStamp >>> 32));
		return hash;
	}
}
