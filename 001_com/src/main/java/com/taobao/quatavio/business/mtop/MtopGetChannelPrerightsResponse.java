/*
 * Response wrapper extending BaseOutDo; its MtopGetChannelPrerightsResponseData payload is null
 * until setData stores it, and getData hands it back.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopGetChannelPrerightsResponse extends BaseOutDo {

	private MtopGetChannelPrerightsResponseData data;

 	public MtopGetChannelPrerightsResponseData getData() {
		return this.data;
	}

	public void setData(MtopGetChannelPrerightsResponseData data) {
		this.data = data;
	}
	
}
