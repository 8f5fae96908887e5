/*
 * Response wrapper extending BaseOutDo; its MtopTaobaoXlifeGetInstanceResponseData payload stays
 * null until setData stores it for getData.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeGetInstanceResponse extends BaseOutDo {

	private MtopTaobaoXlifeGetInstanceResponseData data;

 	public MtopTaobaoXlifeGetInstanceResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoXlifeGetInstanceResponseData data) {
		this.data = data;
	}
}
