/*
 * Typed response for the balance detail call. getData overrides BaseOutDo's version and returns
 * the held detail data, which is null until setData stores it.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.getbalancedetail;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeCardinstanceGetBalanceDetailResponse extends BaseOutDo {
	private MtopTaobaoXlifeCardinstanceGetBalanceDetailResponseData data;
	@Override
	public MtopTaobaoXlifeCardinstanceGetBalanceDetailResponseData getData() {
		return this.data;
	}
	public void setData(MtopTaobaoXlifeCardinstanceGetBalanceDetailResponseData data) {
		this.data = data;
	}
	
}
