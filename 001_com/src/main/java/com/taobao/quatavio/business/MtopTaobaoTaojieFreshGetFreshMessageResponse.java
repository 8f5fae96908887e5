/*
 * Response wrapper for an MTOP call: getData returns the FreshMessageResult held in the public
 * data field, and setData replaces it.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.FreshMessageResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieFreshGetFreshMessageResponse extends BaseOutDo{
	
	public FreshMessageResult data;

	@Override
	public FreshMessageResult getData() {
		return data;
	}

	public void setData(FreshMessageResult data) {
		this.data = data;
	}
	
}
