/*
 * Typed response for the short link call; getData returns the MtopTaobaoShortLinkResponseData from
 * setData, or null.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoShortLinkResponse extends BaseOutDo {

	private MtopTaobaoShortLinkResponseData data;
	
	public void setData(MtopTaobaoShortLinkResponseData data) {
		this.data = data;
	}
	
	@Override
	public MtopTaobaoShortLinkResponseData getData() {
		return data;
	}
}
