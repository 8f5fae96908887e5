/*
 * Typed response for the balance call. The overridden getData returns the held
 * MtopTaobaoXlifeCardinstanceGetBalanceResponseData, which stays null until setData stores one.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.getbalance;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeCardinstanceGetBalanceResponse extends BaseOutDo {
	private MtopTaobaoXlifeCardinstanceGetBalanceResponseData data;
	@Override
	public MtopTaobaoXlifeCardinstanceGetBalanceResponseData getData() {
		return this.data;
	}
	public void setData(MtopTaobaoXlifeCardinstanceGetBalanceResponseData data) {
		this.data = data;
	}
	
    
}
