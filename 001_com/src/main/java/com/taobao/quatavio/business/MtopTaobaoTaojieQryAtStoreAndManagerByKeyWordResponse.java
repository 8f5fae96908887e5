/*
 * Response wrapper for the keyword store-and-manager query. getData returns the response-data
 * object whose list and flag carry the result.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponse extends BaseOutDo{
	
	public MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponseData data;

	@Override
	public MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponseData getData() {
		return data;
	}

	public void setData(MtopTaobaoTaojieQryAtStoreAndManagerByKeyWordResponseData data) {
		this.data = data;
	}

}
