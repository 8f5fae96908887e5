/*
 * Response wrapper for the single-merchant queue query. It extends BaseOutDo and its data field
 * stays null until setData is called.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponse extends BaseOutDo {

	private MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponseData data;	
	public void setData(MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponseData data) {
		this.data = data;
	}	
	public MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponseData getData() {
		return this.data;
	}	
}
