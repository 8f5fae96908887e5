/*
 * Wraps the pay-sign reply; getData returns the response data last passed to setData, or null.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeGetTradePaySignResponse extends BaseOutDo{

	private MtopTaobaoXlifeGetTradePaySignResponseData data;
	public void setData(MtopTaobaoXlifeGetTradePaySignResponseData data) {
	this.data = data;
	}
	public MtopTaobaoXlifeGetTradePaySignResponseData getData() {
	return this.data;
	}

}
