/*
 * Serializable upload response: an overall deviceStatus and exchange rates, plus a list of
 * KaluliInfo entries, each with city, calorie, ingot and display fields.
 * UploadKaluliBusinessListener treats the result as failed when calorieStatuses is null or empty,
 * and copies the caller's ids onto it.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

public class UploadKaluliResult implements Serializable {

	public boolean success;
	/**
	 * 0-有权限连接，1-无权限连接
	 * */
	public int deviceStatus;

	/**
	* 1卡路里可以换多少元宝
	* */
	public double perKa;

	/**
	 * 1元可以换多少元宝
	 * */
	public double perYuanBao;

	/**
	 * Null or empty here makes the listener send the result as a failure.
	 */
	public List<KaluliInfo> calorieStatuses;
	/**
	 * Transient, so ids is dropped by Java serialization. The listener fills it in after parsing,
	 * and toString omits it.
	 */
	public transient int[] ids;

	public UploadKaluliResult() {
	}

	public static class KaluliInfo implements Serializable {

		public int id;

		/**
		 * mallId and cityId are boxed Long, so they can be null, unlike the int id.
		 */
		public Long mallId;

		public Long cityId;

		public String cityName;

		public boolean mallStarted;

		public boolean cityStarted;

		public int deviceStatus;

		public boolean calorieEnable;

		public int barrieRange;

		public int rank;

		public int beatPercentage;

		public int calorieAmount;

		public int usedCalorie;

		/**
		 * 已经兑换的元宝数量  包括已经领取和未领取的
		 * */
		public int ingotAmount;

		/**
		 * 可用的卡路里
		 * */
		public int availableCalorie;


		public int calorieBound;

		/**
		 * 当天还可以兑换多少元宝
		 * */
		public int ingotsBound;

		/**
		 * 当前可兑换的元宝数
		 * */
		public int availableIngots;

		/**
		 * 该城市是否可以兑换
		 * */
		public boolean canExchange;

		public String bottomText;

		public String upText;

		/**
		 * Leaves canExchange out of the string, and prints the int id inside quotes.
		 */
		@Override
		public String toString() {
			return "KaluliInfo{" +
					"id='" + id + '\'' +
					", mallId=" + mallId +
					", cityId=" + cityId +
					", cityName='" + cityName + '\'' +
					", mallStarted=" + mallStarted +
					", cityStarted=" + cityStarted +
					", deviceStatus=" + deviceStatus +
					", calorieEnable=" + calorieEnable +
					", barrieRange=" + barrieRange +
					", rank=" + rank +
					", beatPercentage=" + beatPercentage +
					", calorieAmount=" + calorieAmount +
					", usedCalorie=" + usedCalorie +
					", ingotAmount=" + ingotAmount +
					", availableCalorie=" + availableCalorie +
					", calorieBound=" + calorieBound +
					", ingotsBound=" + ingotsBound +
					", availableIngots=" + availableIngots +
					", bottomText='" + bottomText + '\'' +
					", upText='" + upText + '\'' +
					'}';
		}
	}

	/**
	 * Prints each KaluliInfo through its own toString, but leaves ids out.
	 */
	@Override
	public String toString() {
		return "UploadKaluliResult{" +
				"success=" + success +
				", deviceStatus=" + deviceStatus +
				", perKa=" + perKa +
				", perYuanBao=" + perYuanBao +
				", calorieStatuses=" + calorieStatuses +
				'}';
	}
}
