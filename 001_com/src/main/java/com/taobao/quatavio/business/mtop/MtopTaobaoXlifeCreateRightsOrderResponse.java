/*
 * Response wrapper extending BaseOutDo; its MtopTaobaoXlifeCreateRightsOrderResponseData payload
 * stays null until setData stores it for getData.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeCreateRightsOrderResponse extends BaseOutDo {

	private MtopTaobaoXlifeCreateRightsOrderResponseData data;

 	public MtopTaobaoXlifeCreateRightsOrderResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoXlifeCreateRightsOrderResponseData data) {
		this.data = data;
	}
}
