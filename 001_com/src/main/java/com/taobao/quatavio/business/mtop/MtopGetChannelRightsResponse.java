/*
 * Response wrapper extending BaseOutDo; its MtopGetChannelRightsResponseData payload stays null
 * until setData stores it for getData.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopGetChannelRightsResponse extends BaseOutDo {

	private MtopGetChannelRightsResponseData data;

 	public MtopGetChannelRightsResponseData getData() {
		return this.data;
	}

	public void setData(MtopGetChannelRightsResponseData data) {
		this.data = data;
	}
}
