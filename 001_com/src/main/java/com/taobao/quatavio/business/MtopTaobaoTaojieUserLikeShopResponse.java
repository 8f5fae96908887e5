/*
 * Response wrapper for the follow call. getData returns the response-data object that holds the
 * success flag.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieUserLikeShopResponse extends BaseOutDo{
	
	public MtopTaobaoTaojieUserLikeShopResponseData data;

	@Override
	public MtopTaobaoTaojieUserLikeShopResponseData getData() {
		return data;
	}

	public void setData(MtopTaobaoTaojieUserLikeShopResponseData data) {
		this.data = data;
	}

}
