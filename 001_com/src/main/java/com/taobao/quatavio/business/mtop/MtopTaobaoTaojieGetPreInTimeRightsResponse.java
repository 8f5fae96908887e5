/*
 * Response wrapper extending BaseOutDo; its MtopTaobaoTaojieGetPreInTimeRightsResponseData payload
 * stays null until setData stores it and getData returns it.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetPreInTimeRightsResponse extends BaseOutDo {

	private MtopTaobaoTaojieGetPreInTimeRightsResponseData data;

 	public MtopTaobaoTaojieGetPreInTimeRightsResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieGetPreInTimeRightsResponseData data) {
		this.data = data;
	}
}
