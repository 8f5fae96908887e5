/*
 * Response wrapper for the fresh-things listing. getData hands back the FreshThingsResult kept in
 * the public data field.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.FreshThingsResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetFreshThingsResponse extends BaseOutDo{
	public FreshThingsResult data;

	@Override
	public FreshThingsResult getData() {
		return data;
	}

	public void setData(FreshThingsResult data) {
		this.data = data;
	}
	
}
