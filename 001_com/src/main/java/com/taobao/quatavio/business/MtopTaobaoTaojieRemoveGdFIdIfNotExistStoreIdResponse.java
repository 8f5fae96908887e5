/*
 * Response wrapper for the removeGdFIdIfNotExistStoreId call. getData returns the response-data
 * object, which holds a string list and a success flag.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponse extends BaseOutDo{
	
	public MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponseData data;

	@Override
	public MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponseData getData() {
		return data;
	}

	public void setData(MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdResponseData data) {
		this.data = data;
	}

}
