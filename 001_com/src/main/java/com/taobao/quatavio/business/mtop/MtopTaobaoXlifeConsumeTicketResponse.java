/*
 * Response wrapper extending BaseOutDo; its MtopTaobaoXlifeConsumeTicketResponseData payload stays
 * null until setData stores it for getData.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeConsumeTicketResponse extends BaseOutDo {

	private MtopTaobaoXlifeConsumeTicketResponseData data;

 	public MtopTaobaoXlifeConsumeTicketResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoXlifeConsumeTicketResponseData data) {
		this.data = data;
	}
}
