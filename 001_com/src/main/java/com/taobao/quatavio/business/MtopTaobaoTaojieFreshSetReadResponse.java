/*
 * Response wrapper for the setRead call. getData exposes the data field, a response-data object
 * that carries an int result.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieFreshSetReadResponse extends BaseOutDo{
	
	public MtopTaobaoTaojieFreshSetReadResponseData data;

	@Override
	public MtopTaobaoTaojieFreshSetReadResponseData getData() {
		return data;
	}

	public void setData(MtopTaobaoTaojieFreshSetReadResponseData data) {
		this.data = data;
	}

}
