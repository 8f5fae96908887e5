/*
 * Response wrapper for the city-list call, extending BaseOutDo. Its payload field starts null and
 * is set through setData.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieQryCityListResponse extends BaseOutDo {

	private MtopTaobaoTaojieQryCityListResponseData data;	
	public void setData(MtopTaobaoTaojieQryCityListResponseData data) {
		this.data = data;
	}	
	public MtopTaobaoTaojieQryCityListResponseData getData() {
		return this.data;
	}	
}
