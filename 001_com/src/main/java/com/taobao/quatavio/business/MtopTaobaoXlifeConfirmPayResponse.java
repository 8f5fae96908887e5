/*
 * Wraps the confirm-pay reply, holding its payload in a data field that stays null until setData
 * is called.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeConfirmPayResponse extends BaseOutDo{

	private MtopTaobaoXlifeConfirmPayResponseData data;
	public void setData(MtopTaobaoXlifeConfirmPayResponseData data) {
	this.data = data;
	}
	public MtopTaobaoXlifeConfirmPayResponseData getData() {
	return this.data;
	}

}
