/*
 * Response wrapper for store promotions. Its data field is itself a wrapper, so the promotions are
 * reached at getData().data.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetStorePromotionsResponse extends BaseOutDo {
	public MtopTaobaoTaojieGetStorePromotionsResponseData data;

	@Override
	public MtopTaobaoTaojieGetStorePromotionsResponseData getData() {
		return data;
	}

	public void setData(MtopTaobaoTaojieGetStorePromotionsResponseData data) {
		this.data = data;
	}
}
