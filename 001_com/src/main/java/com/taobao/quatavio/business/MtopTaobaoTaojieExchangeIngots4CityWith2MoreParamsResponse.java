/*
 * Typed response for the exchange call; getData returns the ExchangeIngotsResult that the exchange
 * listener unwraps, and it is null when no body was set.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.ExchangeIngotsResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieExchangeIngots4CityWith2MoreParamsResponse extends BaseOutDo{

	private ExchangeIngotsResult data;
	
	@Override
	public ExchangeIngotsResult getData() {
		return data;
	}
	
	public void setData(ExchangeIngotsResult data) {
		this.data = data;
	}
}
