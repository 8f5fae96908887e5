/*
 * Typed response body for the update-list query; the listener only tests that getData is non-null
 * and then reads the raw JSON instead.
 */
package com.taobao.shoppingstreets.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAtlasGetBaseUpdateListResponse extends BaseOutDo {

	public MtopAtlasGetBaseUpdateListResponseData data;

	public void setData(MtopAtlasGetBaseUpdateListResponseData data) {
		this.data = data;
	}

	@Override
	public MtopAtlasGetBaseUpdateListResponseData getData() {
		return this.data;
	}

}
