/*
 * Serializable ingot-exchange result: a success flag, an error code, a list of IngotsModel items
 * described by text fields, and one CalorieExchangeModel with calorie and ingot counts.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

public class ExchangeIngotsResult implements Serializable{
	public static class IngotsModel implements Serializable{

		public String itemName;

        /**
         * Prices, times and ids here are all strings, so any arithmetic needs parsing first.
         */
        public String tradePrice;

        public String itemPic;

        public String oriPrice;

        public String effStartTime;

        public String detailUrl;

        public String sellerId;

        public String itemId;

    };

	public static class CalorieExchangeModel implements Serializable{
        public int calorieAmount;

        // 已经兑换的源源币
        public int ingotExchanged;

        public int ingotBound;

        public int ingotAmount;

        public int leftCalorieAmount;

    };
	
	public boolean success;
	public  int errCode;
	public  List<IngotsModel> itemlist;
	public CalorieExchangeModel data;
}
