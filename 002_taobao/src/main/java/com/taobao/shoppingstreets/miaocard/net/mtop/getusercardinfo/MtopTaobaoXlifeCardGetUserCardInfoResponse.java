/*
 * Typed response for the user card info call. getData returns the held data, which is null until
 * setData stores it.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.getusercardinfo;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeCardGetUserCardInfoResponse extends BaseOutDo {
	private MtopTaobaoXlifeCardGetUserCardInfoResponseData data;
	@Override
	public MtopTaobaoXlifeCardGetUserCardInfoResponseData getData() {
		return this.data;
	}
	public void setData(MtopTaobaoXlifeCardGetUserCardInfoResponseData data) {
		this.data = data;
	}
	
}
