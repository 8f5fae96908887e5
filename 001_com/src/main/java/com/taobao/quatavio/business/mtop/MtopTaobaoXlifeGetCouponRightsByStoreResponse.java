/*
 * Response wrapper extending BaseOutDo; its MtopTaobaoXlifeGetCouponRightsByStoreResponseData
 * payload stays null until setData stores it and getData returns it.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeGetCouponRightsByStoreResponse extends BaseOutDo {

	private MtopTaobaoXlifeGetCouponRightsByStoreResponseData data;

 	public MtopTaobaoXlifeGetCouponRightsByStoreResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoXlifeGetCouponRightsByStoreResponseData data) {
		this.data = data;
	}
}
