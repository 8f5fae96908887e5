/*
 * Response wrapper for the topics call. getData yields the response-data object held in data.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetTopicsResponse extends BaseOutDo{

	public MtopTaobaoTaojieGetTopicsResponseData data;

	@Override
	public MtopTaobaoTaojieGetTopicsResponseData getData() {
		return data;
	}

	public void setData(MtopTaobaoTaojieGetTopicsResponseData data) {
		this.data = data;
	}
	
}
