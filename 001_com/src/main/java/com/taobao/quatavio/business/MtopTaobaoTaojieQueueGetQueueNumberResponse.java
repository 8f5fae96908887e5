/*
 * Response wrapper for the queue-number call. It extends BaseOutDo and keeps the typed payload in
 * a private field that is null until set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieQueueGetQueueNumberResponse extends BaseOutDo {

	private MtopTaobaoTaojieQueueGetQueueNumberResponseData data;	
	public void setData(MtopTaobaoTaojieQueueGetQueueNumberResponseData data) {
		this.data = data;
	}	
	public MtopTaobaoTaojieQueueGetQueueNumberResponseData getData() {
		return this.data;
	}	
}
