/*
 * Wraps the confirm-logistics reply; its private data field stays null until setData stores the
 * response data.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeGoodsConfirmlogisticsResponse extends BaseOutDo{

	private MtopTaobaoXlifeGoodsConfirmlogisticsResponseData data;
	public void setData(MtopTaobaoXlifeGoodsConfirmlogisticsResponseData data) {
	this.data = data;
	}
	public MtopTaobaoXlifeGoodsConfirmlogisticsResponseData getData() {
	return this.data;
	}

}
