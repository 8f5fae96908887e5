/*
 * Typed response for the historical data call; QueryKaluliLogBusinessListener wraps its
 * GetKaluliResultData in a GetKaluliLogResult and reads the history list.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.GetKaluliResultData;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetHistoricalData4CityResponse extends BaseOutDo{

	private GetKaluliResultData data;
	
	@Override
	public GetKaluliResultData getData() {
		return data;
	}
	
	public void setData(GetKaluliResultData data) {
		this.data = data;
	}
}
