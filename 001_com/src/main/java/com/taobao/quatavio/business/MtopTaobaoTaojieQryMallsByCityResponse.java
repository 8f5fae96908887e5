/*
 * Response wrapper for the malls-by-city query. It extends BaseOutDo and holds a payload that
 * stays null until setData is called.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieQryMallsByCityResponse extends BaseOutDo {

	private MtopTaobaoTaojieQryMallsByCityResponseData data;	
	public void setData(MtopTaobaoTaojieQryMallsByCityResponseData data) {
		this.data = data;
	}	
	public MtopTaobaoTaojieQryMallsByCityResponseData getData() {
		return this.data;
	}	
}
