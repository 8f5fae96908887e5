/*
 * Response wrapper for the non-keyword store-and-manager query. getData returns its response-data
 * object.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieQryAtStoreAndManagerResponse extends BaseOutDo{
	
	public MtopTaobaoTaojieQryAtStoreAndManagerResponseData data;

	@Override
	public MtopTaobaoTaojieQryAtStoreAndManagerResponseData getData() {
		return data;
	}

	public void setData(MtopTaobaoTaojieQryAtStoreAndManagerResponseData data) {
		this.data = data;
	}

}
