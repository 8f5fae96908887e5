/*
 * Response wrapper for the user-configured mall query. It extends BaseOutDo and its payload field
 * stays null until set through setData.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieQryUserConfigMallsResponse extends BaseOutDo {

	private MtopTaobaoTaojieQryUserConfigMallsResponseData data;	
	public void setData(MtopTaobaoTaojieQryUserConfigMallsResponseData data) {
		this.data = data;
	}	
	public MtopTaobaoTaojieQryUserConfigMallsResponseData getData() {
		return this.data;
	}	
}
