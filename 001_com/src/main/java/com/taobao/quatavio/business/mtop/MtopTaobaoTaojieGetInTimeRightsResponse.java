/*
 * Response wrapper extending BaseOutDo; its MtopTaobaoTaojieGetInTimeRightsResponseData payload
 * stays null until setData stores it for getData.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetInTimeRightsResponse extends BaseOutDo {

	private MtopTaobaoTaojieGetInTimeRightsResponseData data;

 	public MtopTaobaoTaojieGetInTimeRightsResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieGetInTimeRightsResponseData data) {
		this.data = data;
	}
}
