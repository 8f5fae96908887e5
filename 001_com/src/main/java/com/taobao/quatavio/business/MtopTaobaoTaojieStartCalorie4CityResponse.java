/*
 * Typed response for the start call; getData returns the stored StartCalorieResult body, or null
 * if setData was never called.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.StartCalorieResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieStartCalorie4CityResponse extends BaseOutDo{

	private StartCalorieResult data;
	
	@Override
	public StartCalorieResult getData() {
		return data;
	}
	
	public void setData(StartCalorieResult data) {
		this.data = data;
	}
}
