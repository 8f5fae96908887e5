/*
 * Typed response for the has-history check; QueryHasKaluliHistoryBusinessListener treats any
 * non-null KaluliHistoryResult from getData as successful.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.KaluliHistoryResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieHasHistory4CityResponse extends BaseOutDo{

	private KaluliHistoryResult data;

	@Override
	public KaluliHistoryResult getData() {
		return data;
	}

	public void setData(KaluliHistoryResult data) {
		this.data = data;
	}
	
}
