/*
 * Wraps the last wait-for-confirm order reply, storing its payload in a private data field reached
 * through getData and setData.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponse extends BaseOutDo{

	private MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData data;
	public void setData(MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData data) {
	this.data = data;
	}
	public MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData getData() {
	return this.data;
	}

}
