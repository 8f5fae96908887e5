/*
 * Response wrapper extending BaseOutDo; its MtopTaobaoXlifeConfirmRightsOrderResponseData payload
 * stays null until setData stores it and getData returns it.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeConfirmRightsOrderResponse extends BaseOutDo {

	private MtopTaobaoXlifeConfirmRightsOrderResponseData data;

 	public MtopTaobaoXlifeConfirmRightsOrderResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoXlifeConfirmRightsOrderResponseData data) {
		this.data = data;
	}
}
