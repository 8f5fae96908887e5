/*
 * Serializable exchange parameters holding a city name or code, a calorie amount and a mall id;
 * the constructor sets null and zeros.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class ExchangeIngotsParam implements Serializable{
	public String cityNameOrCode;
    public long calorieAmount;
    public long mallID;
    
    
    public ExchangeIngotsParam() {
    	cityNameOrCode = null;
    	calorieAmount = 0;
		mallID = 0;
	}
}
