/*
 * Response wrapper for the member-based discount call. It extends BaseOutDo and exposes the typed
 * payload through getData, which returns null until setData is called.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponse extends BaseOutDo {

	private MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponseData data;	
	public void setData(MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponseData data) {
		this.data = data;
	}	
	public MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponseData getData() {
		return this.data;
	}	
}
