/*
 * Wraps the wait-for-confirm order reply and exposes its payload only through the getData and
 * setData pair.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeGetWait4ConfirmOrderResponse extends BaseOutDo{

	private MtopTaobaoXlifeGetWait4ConfirmOrderResponseData data;
	public void setData(MtopTaobaoXlifeGetWait4ConfirmOrderResponseData data) {
	this.data = data;
	}
	public MtopTaobaoXlifeGetWait4ConfirmOrderResponseData getData() {
	return this.data;
	}

}
