/*
 * Response wrapper for the cancel-queue call. It extends BaseOutDo and exposes its typed payload
 * through getData, which returns null until setData is called.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieQueueCancelQueueResponse extends BaseOutDo {

	private MtopTaobaoTaojieQueueCancelQueueResponseData data;	
	public void setData(MtopTaobaoTaojieQueueCancelQueueResponseData data) {
		this.data = data;
	}	
	public MtopTaobaoTaojieQueueCancelQueueResponseData getData() {
		return this.data;
	}	
}
