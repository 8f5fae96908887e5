/*
 * Typed response for the card instance rights call. The overridden getData returns the held rights
 * data, which is null until setData stores it.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.getcardinstanceright;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeCardGetCardInstantRightsResponse extends BaseOutDo {
	private MtopTaobaoXlifeCardGetCardInstantRightsResponseData data;
	@Override
	public MtopTaobaoXlifeCardGetCardInstantRightsResponseData getData() {
		return this.data;
	}
	public void setData(MtopTaobaoXlifeCardGetCardInstantRightsResponseData data) {
		this.data = data;
	}
	
}
