/*
 * Response wrapper for the likers query. getData returns the response-data object stored in data,
 * or null if it is unset.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieQryWhoLikeThisFeedResponse extends BaseOutDo{

	public MtopTaobaoTaojieQryWhoLikeThisFeedResponseData data;
	
	@Override
	public MtopTaobaoTaojieQryWhoLikeThisFeedResponseData getData() {
		return data;
	}

	public void setData(MtopTaobaoTaojieQryWhoLikeThisFeedResponseData data) {
		this.data = data;
	}
		
}
