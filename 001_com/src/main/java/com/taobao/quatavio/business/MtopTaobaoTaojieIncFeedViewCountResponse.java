/*
 * Response wrapper for the view-count call. getData returns the response-data object holding the
 * success flag.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieIncFeedViewCountResponse extends BaseOutDo{
	
	public MtopTaobaoTaojieIncFeedViewCountResponseData data;

	@Override
	public MtopTaobaoTaojieIncFeedViewCountResponseData getData() {
		return data;
	}

	public void setData(MtopTaobaoTaojieIncFeedViewCountResponseData data) {
		this.data = data;
	}

}
